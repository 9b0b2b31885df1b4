/*
 * Contact screen whose button only shows a fixed success snackbar in the root layout; no input is
 * read and nothing is sent. The back image goes through the same onBackPressed path as the system
 * back key.
 */
package com.evvevex.numberfinder.ui

import android.os.Bundle
import android.support.v7.widget.AppCompatButton
import android.widget.ImageView
import android.widget.LinearLayout

import com.evvevex.numberfinder.R
import com.evvevex.numberfinder.utils.CommonDataUtility

class ContactUsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.madjk_activity_contact_us)
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { onBackPressed() }
        findViewById<AppCompatButton>(R.id.btnContactUs).setOnClickListener {
            CommonDataUtility.showSuccessSnackBar(
                this,
                findViewById<LinearLayout>(R.id.llRoot),
                "Thank you for contacting us!!"
            )
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Calls finish explicitly after the default back handling.
        finish()
    }
}
