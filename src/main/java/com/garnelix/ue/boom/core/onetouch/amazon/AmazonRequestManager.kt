/*
 * Sends authenticated GET and POST calls to a music web service and turns each reply body into a
 * JsonObject. Every call reads the stored access token, sends it as a Bearer header with the
 * X-Amz-Music-Site header, and goes through one shared OkHttp client with a 2 MB disk cache. On a
 * 401 or 403 reply, the token refresher is handed to refreshTokenWhen until the retry limit is
 * used up.
 */
package com.garnelix.ue.boom.core.onetouch.amazon

import android.content.Context
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.rx2androidnetworking.Rx2ANRequest
import io.reactivex.Observable
import io.reactivex.Single
import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.OkHttpClient
import timber.log.Timber

class AmazonRequestManager(
    private val context: Context,
    private val xAmxHeader: String,
    private val amazonPrefs: AmazonPrefs,
    private val tokenRefresher: Single<AuthorizeResult>
) : ITokenRefreshable {

    companion object {
        private const val CACHE_SIZE = 1024L * 1024L * 2L // 2MB
        private const val CACHE_MAX_AGE = 120 // 2 min

        private val BASE_URL = System.getProperty("web.service.url")?.let { "${it}amazon" } ?: "https://music-api.amazon.com"
    }

    /**
     * The interceptor sets max-age 120 s on every outgoing request, so cached replies up to two
     * minutes old can be reused.
     */
    private val okHttpClient by lazy {
        OkHttpClient.Builder()
            .cache(Cache(context.cacheDir,
                CACHE_SIZE))
            .addInterceptor { chain ->
               chain.proceed(chain.request().newBuilder()
                   .cacheControl(CacheControl.Builder().maxAge(CACHE_MAX_AGE, TimeUnit.SECONDS).build()).build())
            }.build()
    }

    init {
        // Reading okHttpClient here creates the lazy client at construction.
        AndroidNetworking.initialize(context, okHttpClient)
    }

    fun clearCache() {
        okHttpClient.cache?.evictAll()
    }

    fun post(
        url: String,
        tokenRetryCount: Int = 1,
        params: Rx2ANRequest.PostRequestBuilder.() -> Unit = { }
    ): Single<JsonObject> {
        Timber.d("Post request $BASE_URL/$url")
        return request(tokenRetryCount) {
            Rx2ANRequest.PostRequestBuilder("$BASE_URL/$url")
                .apply(params)
                .addHeaders("Authorization", "Bearer $it")
                .addHeaders("X-Amz-Music-Site", xAmxHeader)
                .setOkHttpClient(okHttpClient)
                .build()
                .stringSingle
                .map {
                    // A body that is not a JSON object throws here; that is not a token error, so
                    // no refresh follows.
                    JsonParser.parseString(it).asJsonObject
                }
        }
    }

    fun get(
        url: String,
        tokenRetryCount: Int = 1,
        params: Rx2ANRequest.GetRequestBuilder.() -> Unit = { }
    ): Single<JsonObject> {
        Timber.d("Get request $BASE_URL/$url")
        return request(tokenRetryCount) {
            Rx2ANRequest.GetRequestBuilder("$BASE_URL/$url")
                .apply(params)
                .addHeaders("Authorization", "Bearer $it")
                .addHeaders("X-Amz-Music-Site", xAmxHeader)
                .setOkHttpClient(okHttpClient)
                .build()
                .stringSingle
                .map {
                    JsonParser.parseString(it).asJsonObject
                }
        }
    }

    private fun request(
        tokenRetryCount: Int = 0,
        rx2ANRequest: (token: String) -> Single<JsonObject>
    ): Single<JsonObject> {
        // The counter is shared by every subscription of the returned Single. Post-increment lets
        // tokenRetryCount = 1 pass at counts 0 and 1, allowing two refreshes.
        var retryCount = 0
        // Deferring reads accessToken again on each subscription, so a resubscription sees the
        // current stored token.
        return Single.defer {
            Single.just(amazonPrefs.accessToken)
        }.flatMap { rx2ANRequest(it) }
            // Refresh the access token on 401 or 403 error
            .refreshTokenWhen(
                {
                    isTokenError(it) && retryCount++ <= tokenRetryCount
                },
                tokenRefresher
            )
    }

    private fun isTokenError(throwable: Throwable): Boolean {
        // Only an ANError with status 401 or 403 counts as a token error.
        return if (throwable is ANError && (throwable.errorCode == HttpURLConnection.HTTP_FORBIDDEN
                    || throwable.errorCode == HttpURLConnection.HTTP_UNAUTHORIZED)
        ) {
            true
        } else {
            false
        }
    }
}
