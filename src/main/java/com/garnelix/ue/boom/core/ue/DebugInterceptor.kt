/*
 * Sends every request to the user-selected server, read from UserPrefs on each request so a change
 * applies to the next call, or to defaultServer when none is set. Only the host is swapped;
 * scheme, port and path stay, and each request gets the same cache rules as UEWebService's other
 * branch.
 */
package com.garnelix.ue.boom.core.ue

import com.garnelix.ue.boom.core.UserPrefs
import java.util.concurrent.TimeUnit
import okhttp3.CacheControl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class DebugInterceptor(
    private val userPrefs: UserPrefs,
    private val defaultServer: String
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val selectedServer = userPrefs.selectedServer
        // The value must parse as a full http or https URL; otherwise host is null and the !!
        // below throws.
        val host =
            selectedServer.ifEmpty { defaultServer }.toHttpUrlOrNull()
                ?.toUrl()
                ?.toURI()
                ?.host
        val newUrl = chain.request()
            .url
            .newBuilder()
            .host(host!!)
            .build()

        val request: Request = chain.request().newBuilder()
            .url(newUrl)
            .cacheControl(CacheControl.Builder()
                .maxAge(1, TimeUnit.DAYS)
                .maxStale(10, TimeUnit.DAYS)
                .build())
            .build()
        return chain.proceed(request)
    }
}
