/*
 * Builds a new Retrofit on every call, using Gson conversion and RxJava 2 call types; Retrofit
 * rejects a base URL whose path lacks a trailing slash.
 */
package com.evvevex.numberfinder.data.remote

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitClient {

    fun getClient(baseUrl: String): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
}
