/*
 * Gathers shared helpers: a connectivity check, coloured long snackbars, and storage of contact
 * lists as Gson JSON under a preferences key. The list helpers need preferences to be set first,
 * or the lateinit access throws.
 */
package com.evvevex.numberfinder.utils

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.view.View

import com.evvevex.numberfinder.R
import com.evvevex.numberfinder.data.model.ContactModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object CommonDataUtility {

    /**
     * Set by NumberFinderApplication when the app starts.
     */
    lateinit var preferences: SharedPreferences

    fun checkConnection(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // When there is no active network, the network info is null, so the result is false.
        return manager.activeNetworkInfo?.isConnected == true
    }

    fun showErrorSnackBar(context: Context, view: View, message: String) =
        showSnackBar(context, view, message, R.color.colorError)

    fun showSuccessSnackBar(context: Context, view: View, message: String) =
        showSnackBar(context, view, message, R.color.colorSuccess)

    /**
     * color is a resource id, which is resolved to a colour value before use.
     */
    private fun showSnackBar(context: Context, view: View, message: String, color: Int) {
        val snackBar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
        snackBar.view.setBackgroundColor(ContextCompat.getColor(context, color))
        snackBar.show()
    }

    fun getArrayListPreference(key: String): ArrayList<ContactModel> {
        // A missing key gives a new empty list.
        val json = preferences.getString(key, null) ?: return ArrayList()
        return Gson().fromJson(json, object : TypeToken<ArrayList<ContactModel>>() {}.type)
    }

    fun setArrayListPreference(list: ArrayList<ContactModel>, key: String) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an immediate read sees the new list.
        preferences.edit().putString(key, Gson().toJson(list)).apply()
    }
}
