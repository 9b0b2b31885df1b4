/*
 * Tests the settings buttons and the contact-us screen. The two mail buttons should open mailto
 * intents with their own subjects, and share should wrap a text intent in a chooser. About should
 * show a dialog that its positive button closes, and contact-us should thank the user and close on
 * back.
 */
package com.evvevex.numberfinder

import android.content.Intent
import android.support.design.widget.BottomNavigationView
import android.view.View
import android.widget.Button

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.evvevex.numberfinder.MainActivityTest.Companion.idle
import com.evvevex.numberfinder.MainActivityTest.Companion.launch
import com.evvevex.numberfinder.MainActivityTest.Companion.snackBarText
import com.evvevex.numberfinder.ui.ContactUsActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FragmentSettingTest {

    @Test
    fun settingsButtonsMailShareAndShowAbout() {
        val activity = launch()
        activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navSetting
        idle()
        // Clicks a button, runs the posted work, and takes the intent the click started, or null
        // when there is none.
        fun press(id: Int): Intent? {
            activity.findViewById<Button>(id).performClick()
            idle()
            return shadowOf(activity).nextStartedActivity
        }

        for ((id, subject) in listOf(R.id.btnContactUs to "Contact Us", R.id.btnFeddBack to "Feedback")) {
            val mail = press(id)!!
            assertEquals(Intent.ACTION_SENDTO, mail.action)
            assertEquals("mailto", mail.data!!.scheme)
            assertEquals(subject, mail.getStringExtra(Intent.EXTRA_SUBJECT))
        }
        val share = press(R.id.btnShare)!!
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The chooser carries the shared text intent as its EXTRA_INTENT, and that intent's text
        // must hold the app's store link.
        val text = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text.contains("https://play.google.com/store/apps/details?id=com.evvevex.numberfinder"))

        // About starts no activity, so the returned intent is ignored and the dialog is read
        // instead.
        press(R.id.btnAbout)
        val about = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals(activity.getString(R.string.str_about_us_data), about.contentView!!.text.toString())
        about.getActionButton(DialogAction.POSITIVE).performClick()
        assertFalse(about.isShowing)
    }

    @Test
    fun contactUsScreenThanksAndClosesOnBack() {
        // The screen is built directly instead of through launch, since launch only starts the
        // launcher activity.
        val activity = Robolectric.buildActivity(ContactUsActivity::class.java).setup().get()
        activity.findViewById<Button>(R.id.btnContactUs).performClick()
        idle()
        assertEquals("Thank you for contacting us!!", snackBarText(activity))

        activity.findViewById<View>(R.id.imgBack).performClick()
        // isFinishing shows that the back image called finish.
        assertTrue(activity.isFinishing)
    }
}
