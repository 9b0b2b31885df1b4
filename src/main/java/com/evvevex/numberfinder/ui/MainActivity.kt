/*
 * Hosts the three screens in one container that the bottom navigation switches, starting on the
 * home screen. It fills StaticDataUtility.contactList from the phone's contacts once READ_CONTACTS
 * is granted, either at start or in the permission callback.
 */
package com.evvevex.numberfinder.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.support.design.widget.BottomNavigationView
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat

import com.evvevex.numberfinder.R
import com.evvevex.numberfinder.data.model.ContactModel
import com.evvevex.numberfinder.fragment.FragmentHistory
import com.evvevex.numberfinder.fragment.FragmentHome
import com.evvevex.numberfinder.fragment.FragmentSetting
import com.evvevex.numberfinder.utils.StaticDataUtility

class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Each tap replaces the current screen; returning true marks the tapped item as selected.
        findViewById<BottomNavigationView>(R.id.navigation).setOnNavigationItemSelectedListener { item ->
            showFragment(
                when (item.itemId) {
                    R.id.navHistory -> FragmentHistory()
                    R.id.navSetting -> FragmentSetting()
                    else -> FragmentHome()
                }
            )
            true
        }
        // After recreation the fragment manager restores the last screen, so home is added only on
        // a fresh start.
        if (savedInstanceState == null)
            showFragment(FragmentHome())

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
            loadContacts()
        else
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_CONTACTS), 100)
    }

    private fun showFragment(fragment: Fragment) {
        // commit is asynchronous, so the new screen appears on a later pass of the main loop; this
        // is why the tests idle after navigating.
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // super hands the fragments' own requests (FragmentHistory's 101) on to them.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // firstOrNull treats the empty result of an interrupted request as a refusal.
        if (requestCode == 100 && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED)
            loadContacts()
    }

    /*Load the phone's contacts for the local lookup*/
    private fun loadContacts() {
        // The list is cleared first, so a second load does not duplicate entries.
        StaticDataUtility.contactList.clear()
        // A null cursor skips loading, and use closes the cursor even on failure. Each
        // phone-number row becomes its own entry, so a contact with two numbers gives two entries;
        // indexes 0 and 1 follow the projection's order.
        contentResolver.query(Phone.CONTENT_URI, arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER), null, null, null)?.use { cursor ->
            while (cursor.moveToNext())
                StaticDataUtility.contactList.add(ContactModel(cursor.getString(0), cursor.getString(1)))
        }
    }
}
