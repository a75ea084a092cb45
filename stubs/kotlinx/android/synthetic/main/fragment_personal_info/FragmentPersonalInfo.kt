// A stand-in for the view properties that Kotlin Android Extensions (a Gradle-only plugin) made for
// layout fragment_personal_info: each is the view of the fragment's view whose id has the
// property's name.
package kotlinx.android.synthetic.main.fragment_personal_info

import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

private fun <T : View> Fragment.byName(name: String): T =
        view!!.findViewById(resources.getIdentifier(name, "id", context!!.packageName))

val Fragment.toolbar: Toolbar get() = byName("toolbar")
val Fragment.ev_nickname: EditText get() = byName("ev_nickname")
val Fragment.ev_signature: EditText get() = byName("ev_signature")
/**
 * With no fragment view this throws; the plugin's accessor gives null.
 */
val Fragment.tv_gender: TextView get() = byName("tv_gender")
val Fragment.tv_birthday: TextView get() = byName("tv_birthday")
val Fragment.tv_constellation: TextView get() = byName("tv_constellation")
val Fragment.iv_user_avatar: ImageView get() = byName("iv_user_avatar")
