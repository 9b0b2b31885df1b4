/*
 * Declares the search call for Retrofit: the map is sent as a JSON body, and the reply arrives
 * once through an RxJava Observable.
 */
package com.evvevex.numberfinder.data.remote

import com.evvevex.numberfinder.data.api.CommonResponse

import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface APIService {

    @POST("searchName")
    fun searchName(@Body rawParams: HashMap<String, String>): Observable<CommonResponse>
}
