/*
 * Shows the name and number passed as intent extras; an absent extra gives null, which the text
 * view shows as empty.
 */
package com.evvevex.numberfinder.ui

import android.os.Bundle
import android.widget.TextView

import com.evvevex.numberfinder.R

class SearchResultActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_result)
        findViewById<TextView>(R.id.txtName).text = intent.getStringExtra("name")
        findViewById<TextView>(R.id.txtNumber).text = intent.getStringExtra("number")
    }
}
