package com.garnelix.ue.boom.core.country

import io.reactivex.Single
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.GET

interface CountryApi {

    /**
     * Retrieves the user's country based on the external IP address.
     *
     * Response is a semicolon (;) separated string whose first field is a status
     * and whose second field, on success, is the country code.
     *
     *  * **1** - success
     *  * **0** - Something wrong
     *  * **2** - Record not found in database
     */
    @GET("self")
    fun getUserCountry(): Single<String>

    companion object {
        private const val BASE_URL = "https://ip2c.org/"
        // Builds a client with default OkHttp settings; the scalars converter hands the raw
        // response body to callers as a String, and the RxJava2 adapter wraps it in a Single.
        fun init(): CountryApi {
            return Retrofit.Builder()
                .baseUrl(System.getProperty("web.service.url", BASE_URL))
                .client(OkHttpClient.Builder().build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(CountryApi::class.java)
        }
    }
}
