/*
 * Wraps an Apollo client whose OkHttp interceptor adds the bearer token and the site header to
 * every request, and turns each query call into an Observable that emits one response or an error.
 * Errors that isTokenError accepts, up to tokenRetryCount of them, are handed with tokenRefresher
 * to refreshTokenWhen.
 */
package com.garnelix.ue.boom.core.onetouch.amazon

import com.amazon.identity.auth.device.api.authorization.AuthorizeResult
import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.exception.ApolloHttpException
import io.reactivex.Observable
import io.reactivex.Single
import java.net.HttpURLConnection
import okhttp3.OkHttpClient

/**
 * Runs GraphQL queries against the music catalog with the stored access token, refreshing the
 * token on a 401 or 403 answer as AmazonRequestManager does for the REST calls.
 */
class ApolloRequestManager(
    private val serverUrl: String,
    private val xAmxHeader: String,
    private val amazonPrefs: AmazonPrefs,
    private val tokenRefresher: Single<AuthorizeResult>
) : ITokenRefreshable {

    /**
     * Built on first use, then reused for every query.
     */
    private val apolloClient: ApolloClient by lazy {
        ApolloClient.builder()
            .serverUrl(serverUrl)
            .okHttpClient(OkHttpClient.Builder()
                .addInterceptor { chain ->
                    // The token is read per request, so a refreshed one is sent on the retry.
                    chain.proceed(chain.request().newBuilder()
                        .header("Authorization", "Bearer ${amazonPrefs.accessToken}")
                        .header("X-Amz-Music-Site", xAmxHeader)
                        .build())
                }
                .build())
            .build()
    }

    /**
     * GraphQL errors inside a successful HTTP answer come as a normal Response; only transport,
     * HTTP and parse failures reach the error path.
     */
    fun <D : Operation.Data, T, V : Operation.Variables> request(
        query: Query<D, T, V>,
        tokenRetryCount: Int = 0
    ): Observable<Response<T>> {
        // The counter is shared by every resubscription of this Observable. With tokenRetryCount 0
        // the first token error fails the test (0 < 0), so nothing is refreshed; with 1 only the
        // first token error passes.
        var retryCount = 0
        // defer makes every subscription create and enqueue a fresh call.
        return Observable.defer {
            Observable.create<Response<T>> { emitter ->
                val call = apolloClient.query(query)
                // Disposing the subscriber cancels the call in flight.
                emitter.setCancellable { call.cancel() }
                call.enqueue(object : ApolloCall.Callback<T>() {
                    override fun onResponse(response: Response<T>) {
                        emitter.onNext(response)
                        emitter.onComplete()
                    }

                    override fun onFailure(e: ApolloException) {
                        // tryOnError drops the error if the subscriber is already disposed, rather
                        // than handing it to RxJava's global error handler.
                        emitter.tryOnError(e)
                    }
                })
            }
        }.refreshTokenWhen({ isTokenError(it) && retryCount++ < tokenRetryCount }, tokenRefresher)
    }

    /**
     * Only HTTP 401 and 403 count, and other failures are never refreshed.
     */
    private fun isTokenError(throwable: Throwable): Boolean =
        throwable is ApolloHttpException && (throwable.code() == HttpURLConnection.HTTP_FORBIDDEN
            || throwable.code() == HttpURLConnection.HTTP_UNAUTHORIZED)
}
