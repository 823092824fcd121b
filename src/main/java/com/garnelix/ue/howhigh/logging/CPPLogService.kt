/*
 * Retrofit API that posts one multipart log file to api/sendLogs/{product}/{serial}. The reply is
 * read as a plain String through the scalars converter and returned as an RxJava 2 Single.
 */
package com.garnelix.ue.howhigh.logging

import io.reactivex.Single
import okhttp3.MultipartBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface CPPLogService {

    @Multipart
    @POST("api/sendLogs/{product}/{serial}")
    fun sendLog(
        @Path("product") productName: String,
        @Path("serial") serial: String,
        @Part file: MultipartBody.Part
    ) : Single<String>

    companion object {

        // Retrofit resolves the relative endpoint against baseURL, which must end with a slash or
        // the builder throws.
        fun init(baseURL: String) : CPPLogService =
            Retrofit.Builder()
                .baseUrl(baseURL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()
                .create(CPPLogService::class.java)
    }
}
