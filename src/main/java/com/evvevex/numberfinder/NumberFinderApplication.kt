/*
 * Runs once per process, before any activity starts, and gives CommonDataUtility the private
 * preferences that its history helpers read and write.
 */
package com.evvevex.numberfinder

import android.app.Application
import android.content.Context

import com.evvevex.numberfinder.utils.CommonDataUtility

class NumberFinderApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // The history store reads and writes these preferences.
        CommonDataUtility.preferences = getSharedPreferences("number_finder", Context.MODE_PRIVATE)
    }
}
