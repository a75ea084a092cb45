// A stand-in for the view properties that Kotlin Android Extensions (a Gradle-only plugin) made for
// layout fragment_album: each is the view under the receiver whose id has the property's name.
package kotlinx.android.synthetic.main.fragment_album.view

import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.View

private fun <T : View> View.byName(name: String): T =
        findViewById(resources.getIdentifier(name, "id", context.packageName))

val View.viewpager: ViewPager get() = byName("viewpager")
val View.tablayout: TabLayout get() = byName("tablayout")
