/*
 * Forwards everything the fragments share to the hosting BaseActivity, looking it up again on each
 * access. It also adds a blocking wait dialog and the call-permission check, so the fragment must
 * be attached to a BaseActivity whenever these members are used.
 */
package com.evvevex.numberfinder.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.widget.ImageView

import com.afollestad.materialdialogs.MaterialDialog
import com.evvevex.numberfinder.R
import com.evvevex.numberfinder.data.model.ContactModel
import com.evvevex.numberfinder.ui.BaseActivity

/**
 * The header's image: the history's delete control.
 */
val FragmentActivity.image: ImageView
    get() = findViewById(R.id.image)

/**
 * Gives the fragments their hosting BaseActivity's search client, schedulers and disposables.
 */
abstract class BaseFragment : Fragment() {

    private var progressDialog: MaterialDialog? = null

    // The cast runs on every read, so it throws for a detached fragment, whose activity is null,
    // or for a host of another type.
    private val baseActivity get() = activity as BaseActivity
    val retrofit get() = baseActivity.retrofit
    val schedulerProvider get() = baseActivity.schedulerProvider
    val compositeDisposable get() = baseActivity.compositeDisposable

    fun setHistoryPref(list: ArrayList<ContactModel>, key: String) = baseActivity.setListPref(list, key)

    // Each call shows a new indeterminate dialog that back presses and outside taps cannot close,
    // so only hideProgressBar dismisses it.
    fun showProgressBar() {
        progressDialog = MaterialDialog.Builder(baseActivity)
            .content("Please wait...")
            .progress(true, 0)
            .cancelable(false)
            .show()
    }

    fun hideProgressBar() {
        // Dismisses the most recently shown dialog and does nothing when none was shown.
        progressDialog?.dismiss()
    }

    /**
     * True when CALL_PHONE is granted; otherwise asks for it with request code 101.
     */
    fun callPhonePermission(): Boolean {
        if (ContextCompat.checkSelfPermission(baseActivity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
            return true
        // The request goes through the fragment, so the answer reaches this fragment's
        // onRequestPermissionsResult. The caller gets false at once and must act in that callback.
        requestPermissions(arrayOf(Manifest.permission.CALL_PHONE), 101)
        return false
    }
}
