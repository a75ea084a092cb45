/*
 * Builds CustomDialog through its Builder on a bare activity. It checks that the title, message
 * and both button texts land in their views, and that one shared listener hears each button's own
 * which constant in click order. A second dialog built with only a positive button must show that
 * button and set the negative one to GONE.
 */
package com.telnodex.colorelax.views.dialog

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import com.telnodex.colorelax.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CustomDialogTest {

    @Test
    fun dialogShowsItsTextsAndEachButtonCallsItsOwnListener() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val taps = mutableListOf<Int>()
        // One listener serves both buttons and records only which, so the list shows both the
        // order of clicks and which button made each.
        val tap = DialogInterface.OnClickListener { _, which -> taps += which }
        val dialog = CustomDialog.Builder(activity).setTitle("Start again?").setMessage("Your colours will be cleared.")
                .setPositiveButton("Restart", tap).setNegativeButton("Keep", tap).create()
        dialog.show()
        assertTrue(dialog.isShowing)
        assertEquals(listOf("Start again?", "Your colours will be cleared.", "Restart", "Keep"),
                listOf(R.id.title, R.id.message, R.id.positiveButton, R.id.negativeButton).map { dialog.findViewById<TextView>(it).text.toString() })
        dialog.findViewById<View>(R.id.negativeButton).performClick()
        dialog.findViewById<View>(R.id.positiveButton).performClick()
        // Negative was clicked first, so the list must be [BUTTON_NEGATIVE (-2), BUTTON_POSITIVE
        // (-1)].
        assertEquals(listOf(DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE), taps)

        val single = CustomDialog.Builder(activity).setTitle("Saved").setMessage("Your work is stored.")
                .setPositiveButton("OK", tap).create()
        single.show()
        // GONE rather than INVISIBLE, so the missing button takes up no room in the layout.
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(R.id.positiveButton, R.id.negativeButton).map { single.findViewById<View>(it).visibility })
    }
}
