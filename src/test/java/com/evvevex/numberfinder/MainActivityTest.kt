/*
 * Besides the start-up test, the companion holds the helpers all the tests share. They launch the
 * app through its launcher intent, run the main looper's pending work, poll for background
 * results, and read the snackbar on screen.
 */
package com.evvevex.numberfinder

import android.Manifest
import android.app.Activity
import android.support.design.widget.BottomNavigationView
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.evvevex.numberfinder.fragment.FragmentHistory
import com.evvevex.numberfinder.fragment.FragmentHome
import com.evvevex.numberfinder.fragment.FragmentSetting
import com.evvevex.numberfinder.ui.MainActivity

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Starts the app under Robolectric as the phone does, through the manifest's launcher intent, prints
 * what the first screen shows, then opens each screen (README: mvn -q test -Dtest=MainActivityTest).
 * The other tests start the app here too.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startShowsHomeAndNavigatesToHistoryAndSettings() {
        val activity = launch()
        println(shown(activity.window.decorView).joinToString("\n"))
        // READ_CONTACTS is not granted in this test, so onCreate must have asked for it.
        assertTrue(shadowOf(activity).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.READ_CONTACTS))
        fun current() = activity.supportFragmentManager.findFragmentById(R.id.container)
        assertTrue(current() is FragmentHome)
        val navigation = activity.findViewById<BottomNavigationView>(R.id.navigation)
        navigation.selectedItemId = R.id.navHistory
        idle()
        assertTrue(current() is FragmentHistory)
        navigation.selectedItemId = R.id.navSetting
        idle()
        assertTrue(current() is FragmentSetting)
    }

    companion object {
        fun launch(): MainActivity {
            val context = RuntimeEnvironment.getApplication()
            // The launcher activity comes from the manifest, as on a device. The result is
            // returned as MainActivity, so the launcher must be MainActivity or a subclass, or the
            // cast at the caller throws.
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            @Suppress("UNCHECKED_CAST")
            val activity = Class.forName(intent.component!!.className) as Class<MainActivity>
            // setup creates, starts and resumes the activity and makes its window visible; idle
            // then runs what those steps posted, such as the first fragment commit.
            return Robolectric.buildActivity(activity, intent).setup().get().also { idle() }
        }

        /**
         * Advances the main looper's clock by one second and runs everything due by then, such as
         * fragment commits and delayed posts.
         */
        fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        /** Lets the search and the history's background task finish. */
        fun waitUntil(condition: () -> Boolean) {
            // This uses real time, not looper time: checks run every 50 ms plus an idle for at
            // most about 10 s, so about 200 passes at most. On timeout it returns quietly, and the
            // caller's assertion reports the failure.
            val end = System.currentTimeMillis() + 10000
            while (!condition() && System.currentTimeMillis() < end) {
                Thread.sleep(50)
                idle()
            }
        }

        /**
         * Gives null when no snackbar is among the activity's views.
         */
        fun snackBarText(activity: Activity) =
            activity.findViewById<TextView>(R.id.snackbar_text)?.text?.toString()

        /**
         * Collects visible texts depth first. A TextView, including buttons and edit fields, gives
         * its text, or its hint when the text is empty, so an empty search box shows its hint.
         */
        private fun shown(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is TextView -> listOf(view.text.ifEmpty { view.hint ?: "" }.toString())
            view is ViewGroup -> (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
