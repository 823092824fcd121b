/*
 * Retrofit interface for the speaker backend: update instructions, speakers info, per-speaker
 * assets, Bluetooth prefixes and subscriptions, each returned as an RxJava 2 Single that makes the
 * call on subscription. Every path starts with a slash, so Retrofit resolves it against the root
 * of baseURL's host and drops any path baseURL carries. init wires an OkHttp client with a disk
 * cache and cache-control rules, plus logging and host switching when dev tools are on, and a Gson
 * that parses DeviceEntity through DeviceEntityAdapter.
 */
package com.garnelix.ue.boom.core.ue

import com.google.gson.GsonBuilder
import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.boom.core.assetmanager.DeviceEntity
import com.garnelix.ue.boom.core.email_capture_api.impl.model.SubscribeRequestEntity
import com.garnelix.ue.boom.core.ue.model.BTPrefixesResponse
import com.garnelix.ue.boom.core.ue.model.SpeakersInfoResponse
import com.garnelix.ue.boom.core.ue.model.UpdateInstruction
import io.reactivex.Single
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface UEWebService {

    /**
     * Retrofit fills path segments by name, not parameter order, so hardwareColor lands in the
     * {color} slot after {hardwareRevision} even though it is declared first.
     */
    @GET("/api/speakers/{deviceType}/{hardwareRevision}/{color}/{firmwareVersion}/ota_update/{appName}/{appVersion}/{clientOS}/{clientOSVersion}/{language}")
    fun getUpdateInstruction(
        @Path("deviceType") deviceType: String,
        @Path("color") hardwareColor: String,
        @Path("hardwareRevision") hardwareRevision: String,
        @Path("firmwareVersion") firmwareVersion: String,
        @Path("appName") appName: String,
        @Path("appVersion") appVersion: String,
        @Path("clientOS") clientOS: String,
        @Path("clientOSVersion") clientOSVersion: String,
        @Path("language") language: String
    ): Single<UpdateInstruction>

    @GET("/api/speakers/{appName}/{appVersion}/{clientOS}/{clientOSVersion}")
    fun getSpeakersInfo(
        @Path("appName") appName: String,
        @Path("appVersion") appVersion: String,
        @Path("clientOS") clientOS: String,
        @Path("clientOSVersion") clientOSVersion: String
    ): Single<SpeakersInfoResponse>

    /**
     * The DeviceEntity body is parsed by the DeviceEntityAdapter registered in init.
     */
    @GET("/api/speakers/assets/{colorCode}/{serial}/{appName}/{appVersion}")
    fun getSpeakerInfo(
        @Path("colorCode") colorCode: String,
        @Path("serial") serialNo: String,
        @Path("appName") appName: String,
        @Path("appVersion") appVersion: String
    ): Single<DeviceEntity>

    @GET("/api/speakers/bt_prefixes")
    fun getBTPrefixes(): Single<BTPrefixesResponse>

    @Headers("Content-Type: application/json")
    @POST("/api/subscriptions")
    fun createSubscription(
        @Body subscribeRequestEntity: SubscribeRequestEntity
    ): Single<Any>

    companion object {
        fun init(
            baseURL: String,
            cache: File,
            isDevToolsEnabled: Boolean,
            userPrefs: UserPrefs
        ): UEWebService {
            val retrofit = Retrofit.Builder()
                .baseUrl(baseURL)
                .client(OkHttpClient.Builder().apply {
                    // The cache is 5L * 1024L = 5,120 bytes on disk, so only small responses fit.
                    cache(Cache(cache, 5L * 1024L))
                    // Application interceptors run in the order added, so the logger records each
                    // request before DebugInterceptor swaps its host; DebugInterceptor also sets
                    // the cache rules the else branch sets otherwise.
                    if (isDevToolsEnabled) {
                        addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                        addInterceptor(DebugInterceptor(userPrefs, baseURL))
                    } else {
                        // max-age of one day lets a cached response up to a day old be used
                        // without the network, and max-stale of ten days accepts one up to ten
                        // days past expiry; OkHttp caches only GET responses, so
                        // createSubscription is unaffected.
                        addInterceptor(Interceptor { chain ->
                            val request: Request = chain.request().newBuilder()
                                .cacheControl(CacheControl.Builder()
                                    .maxAge(1, TimeUnit.DAYS)
                                    .maxStale(10, TimeUnit.DAYS)
                                    .build())
                                .build()
                            chain.proceed(request)
                        })
                    }
                }.build())
                .addConverterFactory(
                    GsonConverterFactory.create(
                        GsonBuilder()
                            .registerTypeAdapter(
                                DeviceEntity::class.java,
                                DeviceEntityAdapter()
                            )
                            .create()
                    )
                )
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
            return retrofit.create(
                UEWebService::class.java
            )
        }
    }
}
