/*
 * Holds one contact's name and number; data-class equality compares both fields, which the tests
 * rely on.
 */
package com.evvevex.numberfinder.data.model

data class ContactModel(var contactName: String? = null, var contactNumber: String? = null)
