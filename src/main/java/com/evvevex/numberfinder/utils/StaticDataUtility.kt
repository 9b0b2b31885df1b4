/*
 * Holds the search service's base URL and the process-wide contact list that MainActivity refills
 * and the local lookup reads.
 */
package com.evvevex.numberfinder.utils

import com.evvevex.numberfinder.data.model.ContactModel

object StaticDataUtility {

    /**
     * The search service: the stand-in server in stubs/ on this machine.
     */
    const val SERVER_URL = "http://localhost:8089/"

    /**
     * The phone's contacts, filled by MainActivity once READ_CONTACTS is granted.
     */
    val contactList = ArrayList<ContactModel>()
}
