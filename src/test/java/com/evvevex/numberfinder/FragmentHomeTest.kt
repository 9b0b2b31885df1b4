/*
 * Tests the home screen's search: the input and connection checks, a number found among the
 * phone's contacts, and numbers sent to the search service. Each found number should be stored in
 * the history under the key history and should open SearchResultActivity with its name and number.
 */
package com.evvevex.numberfinder

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.MatrixCursor
import android.net.ConnectivityManager
import android.net.Uri
import android.provider.ContactsContract
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.evvevex.numberfinder.MainActivityTest.Companion.idle
import com.evvevex.numberfinder.MainActivityTest.Companion.launch
import com.evvevex.numberfinder.MainActivityTest.Companion.snackBarText
import com.evvevex.numberfinder.MainActivityTest.Companion.waitUntil
import com.evvevex.numberfinder.data.model.ContactModel
import com.evvevex.numberfinder.ui.MainActivity
import com.evvevex.numberfinder.ui.SearchResultActivity
import com.evvevex.numberfinder.utils.CommonDataUtility

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver

@RunWith(RobolectricTestRunner::class)
class FragmentHomeTest {

    /**
     * Types the number, presses Find, then lets the main thread run whatever the click posted.
     */
    private fun find(activity: MainActivity, number: String) {
        activity.findViewById<EditText>(R.id.edtContactNumber).setText(number)
        activity.findViewById<Button>(R.id.btnFind).performClick()
        idle()
    }

    /**
     * nextStartedActivity removes the intent from the queue, so each call checks a newer start.
     */
    private fun startedResult(activity: MainActivity) = shadowOf(activity).nextStartedActivity.also {
        assertEquals(SearchResultActivity::class.java.name, it.component!!.className)
    }

    @Test
    fun validatesInputAndConnection() {
        val activity = launch()
        // Spaces alone count as no number, and five digits count as an invalid number; a
        // well-formed number with no active network gives the no-internet message.
        find(activity, "  ")
        assertEquals("Please enter mobile number", snackBarText(activity))
        find(activity, "98765")
        assertEquals("Please enter valid mobile number", snackBarText(activity))

        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        find(activity, "9876543210")
        assertEquals(activity.getString(R.string.error_no_internet), snackBarText(activity))
    }

    @Test
    fun numberInContactsOpensResultWithContactName() {
        // For every query, this provider for the contacts authority answers with one row whose
        // columns follow the order the query asked for, so loadContacts reads name then number.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, object : ContentProvider() {
            override fun onCreate() = true
            override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?) =
                MatrixCursor(projection).apply { addRow(arrayOf("Meera Iyer", "5550001111")) }
            override fun getType(uri: Uri): String? = null
            override fun insert(uri: Uri, values: ContentValues?): Uri? = null
            override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
            override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
        })
        // Granting the permission before launch makes MainActivity load contacts in onCreate
        // instead of after a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        val activity = launch()
        find(activity, "5550001111")

        // There is no wait here: the local match is expected to finish within one idle, with no
        // network call.
        val intent = startedResult(activity)
        assertEquals(arrayListOf(ContactModel("Meera Iyer", "5550001111")), CommonDataUtility.getArrayListPreference("history"))
        // The captured intent starts the result screen, to check that its extras reach the text
        // views.
        val result = Robolectric.buildActivity(SearchResultActivity::class.java, intent).setup().get()
        assertEquals("Meera Iyer", result.findViewById<TextView>(R.id.txtName).text.toString())
        assertEquals("5550001111", result.findViewById<TextView>(R.id.txtNumber).text.toString())
    }

    @Test
    fun searchServiceFindsListedNumbersAndRecordsOthersAsUnknown() {
        // Contacts are not granted here, so none are loaded and the search goes to the service,
        // which must be running at StaticDataUtility.SERVER_URL and list the first number.
        val activity = launch()
        find(activity, "9876543210")
        // waitUntil keeps idling for up to 10 s while the network reply makes its way back to the
        // main thread.
        waitUntil { CommonDataUtility.getArrayListPreference("history").isNotEmpty() }
        assertEquals("Ravi Sharma", startedResult(activity).getStringExtra("name"))

        find(activity, "1112223334")
        waitUntil { snackBarText(activity) != null }
        assertEquals("No record found of this number!!!", snackBarText(activity))
        // An unlisted number is still recorded, as Unknown, after the earlier search, in search
        // order.
        assertEquals(
            arrayListOf(ContactModel("Ravi Sharma", "9876543210"), ContactModel("Unknown", "1112223334")),
            CommonDataUtility.getArrayListPreference("history")
        )
    }
}
