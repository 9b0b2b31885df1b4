/*
 * Base activity that gives subclasses a scheduler provider, an APIService built by Retrofit for
 * the server URL, a CompositeDisposable, a connectivity check and a helper that stores contact
 * lists.
 */
package com.evvevex.numberfinder.ui

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.evvevex.numberfinder.data.model.ContactModel
import com.evvevex.numberfinder.data.remote.APIService
import com.evvevex.numberfinder.data.remote.RetrofitClient
import com.evvevex.numberfinder.rx.AppSchedulerProvider
import com.evvevex.numberfinder.utils.CommonDataUtility
import com.evvevex.numberfinder.utils.StaticDataUtility

import io.reactivex.disposables.CompositeDisposable

abstract class BaseActivity  : AppCompatActivity(){

    /**
     * Null until onCreate runs.
     */
    var schedulerProvider: AppSchedulerProvider? = null
    /**
     * Reading this before onCreate has run throws, because lateinit is only set there.
     */
    lateinit var retrofit: APIService
    private val retrofitClient = RetrofitClient()
    val compositeDisposable = CompositeDisposable()
    fun isNetworkConnected() = CommonDataUtility.checkConnection(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        schedulerProvider = AppSchedulerProvider()
        retrofit = retrofitClient.getClient(StaticDataUtility.SERVER_URL)
            .create(
                APIService::class.java)
    }
    /**
     * Stores the list under the given key through the shared preference helper.
     */
    fun setListPref(list: ArrayList<ContactModel>, key: String) {
        CommonDataUtility.setArrayListPreference(list, key)
    }
}
