/*
 * Tests the history screen with three stored entries, two of which share a number. The screen
 * should list each number once. Tapping a row should ask for the call permission and, once it is
 * granted, dial that row's number. The header's delete control should empty the history after
 * confirmation. Contacts are allowed from the start, so the only request recorded is the call one.
 */
package com.evvevex.numberfinder

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.SystemClock
import android.support.design.widget.BottomNavigationView
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.evvevex.numberfinder.MainActivityTest.Companion.idle
import com.evvevex.numberfinder.MainActivityTest.Companion.launch
import com.evvevex.numberfinder.MainActivityTest.Companion.snackBarText
import com.evvevex.numberfinder.MainActivityTest.Companion.waitUntil
import com.evvevex.numberfinder.data.model.ContactModel
import com.evvevex.numberfinder.ui.MainActivity
import com.evvevex.numberfinder.utils.CommonDataUtility

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FragmentHistoryTest {

    private lateinit var activity: MainActivity

    @Before
    fun openHistory() {
        val stored = arrayListOf(ContactModel("Asha", "9000000001"), ContactModel("Bala", "9000000001"), ContactModel("Chitra", "9000000002"))
        // This works before launch because Robolectric has already run the application's onCreate,
        // which sets the preferences.
        CommonDataUtility.setArrayListPreference(stored, "history")
        // Contacts allowed at the start, so that the call permission is the only request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        activity = launch()
        showHistory()
    }

    private fun showHistory() {
        // Setting the selected item runs the navigation listener as a tap would, and idle then
        // lets the replace commit.
        activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navHistory
        idle()
    }

    private fun tapRow(list: RecyclerView, position: Int) {
        // getChildAt indexes laid-out rows; here that matches the adapter position because the
        // short list is not scrolled.
        val row = list.getChildAt(position)
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        val time = SystemClock.uptimeMillis()
        // A down and an up at the row's centre, 10 ms apart, make a single tap for
        // RecyclerItemClickListener. The coordinates are in the list's space, as the row's left
        // and top are.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    @Test
    fun listsEachNumberOnceAndCallsTheTappedRow() {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewList)
        // Three entries with two distinct numbers give two rows, with the third entry in row 1.
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals("Chitra", list.getChildAt(1).findViewById<TextView>(R.id.txtName).text.toString())

        tapRow(list, 1)
        // The recorded request code is passed back, not 101, because a fragment's request goes
        // through the activity, whose super call routes the answer back to the fragment.
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        assertEquals(activity.getString(R.string.str_call_permission), snackBarText(activity))
        tapRow(list, 1)
        // Empty arrays mean an interrupted request, which must not lead to a call.
        activity.onRequestPermissionsResult(shadowOf(activity).lastRequestedPermission.requestCode, arrayOf(), IntArray(0))
        assertNotEquals(Intent.ACTION_CALL, shadowOf(activity).nextStartedActivity.action)

        // With the permission held, callPhonePermission returns true at once, so the tap dials
        // without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        tapRow(list, 1)
        val call = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:9000000002", call.dataString)
    }

    @Test
    fun deleteImageClearsTheHistory() {
        activity.findViewById<View>(R.id.image).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        // Deletion runs as a background task, so the test polls for its toast instead of relying
        // on one idle.
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("All history delete successfully!!", ShadowToast.getTextOfLatestToast())

        showHistory()
        // Reopening the screen should show the empty state: the delete control hidden and the
        // no-history message.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.image).visibility)
        assertEquals(activity.getString(R.string.str_no_history), activity.findViewById<TextView>(R.id.txtNoData).text.toString())
    }
}
