/*
 * Settings screen that wires four buttons to actions: two open an email draft that differs only in
 * subject, one opens a share chooser with a store link built from the package name, and one shows
 * an about dialog that cannot be cancelled. The layout is inflated and kept in rootView by
 * onCreateView. Listeners are attached in onViewCreated, which runs after that view is set, so the
 * view lookups there rely on this order.
 */
package com.evvevex.numberfinder.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.AppCompatButton
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.afollestad.materialdialogs.MaterialDialog
import com.evvevex.numberfinder.R

class FragmentSetting : BaseFragment() {


    /**
     * Set once in onCreateView and returned as the fragment's view.
     */
    private lateinit var rootView: View

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_setting, container, false)


        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hides the host activity's image while this screen shows; nothing in this fragment makes
        // it visible again.
        activity.image.visibility = View.GONE
        // The view is non-null here because onViewCreated runs after onCreateView has returned
        // rootView.
        this.view!!
            .findViewById<AppCompatButton>(R.id.btnContactUs)
            .setOnClickListener {
                openMailBox("Contact Us")
            }
        this.view!!
            .findViewById<AppCompatButton>(R.id.btnFeddBack)
            .setOnClickListener {
                openMailBox("Feedback")
            }
        this.view!!
            .findViewById<AppCompatButton>(R.id.btnShare)
            .setOnClickListener {
                shareApp()
            }
        this.view!!
            .findViewById<AppCompatButton>(R.id.btnAbout)
            .setOnClickListener {
                showDisclaimerDialog()
            }

    }

    /**
     * To Share application
     */
    private fun shareApp() {
        // Any failure is swallowed without logging, so a failed tap does nothing.
        try {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_SUBJECT, "Number Finder")
            var shareMessage = "\nLet me recommend you this application\n\n"
            shareMessage =
                shareMessage + "https://play.google.com/store/apps/details?id=" + activity.packageName + " \n\n"
            intent.putExtra(Intent.EXTRA_TEXT, shareMessage)
            // A chooser is used so the user picks the target app on every share.
            startActivity(Intent.createChooser(intent, "choose one"))
        } catch (e: Exception) {
        }

    }

    /**
     * just to show the information about application
     */
    private fun showDisclaimerDialog() {
        val dialog = MaterialDialog.Builder(activity)
            .title(R.string.app_name)
            .content(R.string.str_about_us_data)
            .positiveText(android.R.string.ok)
            .onPositive { materialDialog, _ -> materialDialog.dismiss() }.build()
        // Back presses and outside touches are blocked, so only the OK button closes the dialog.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }


    /**
     * Open mail box
     */
    private fun openMailBox(subject: String) {
        try {
            // ACTION_SENDTO with a mailto URI limits handlers to mail apps; the subject comes from
            // the caller and the body is empty.
            val intent =
                Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@mail.example"))
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
            intent.putExtra(Intent.EXTRA_TEXT, "")
            startActivity(intent)
        } catch (e: Exception) {
            // When no app can take the intent, the trace is printed and the screen stays as it is.
            e.printStackTrace()
        }

    }


}
