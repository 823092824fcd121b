/*
 * Adds retry after a token refresh to Observable and Single. Each upstream error is tested by the
 * predicate. A match subscribes the refresher, and when the refresh succeeds the source is
 * subscribed again. A refresh failure, or an error that does not match, ends the stream with that
 * error.
 */
package com.garnelix.ue.boom.core.onetouch.amazon

import com.amazon.identity.auth.device.api.authorization.AuthorizeResult
import io.reactivex.Observable
import io.reactivex.Single

interface ITokenRefreshable {

    fun <T> Observable<T>.refreshTokenWhen(
        predicate: (Throwable) -> Boolean,
        refresher: Single<AuthorizeResult>,
    ): Observable<T> {
        return retryWhen { errors ->
            errors.flatMapSingle {
                processTokenRetry(it, predicate, refresher)
            }
        }
    }

    fun <T> Single<T>.refreshTokenWhen(
        predicate: (Throwable) -> Boolean,
        refresher: Single<AuthorizeResult>,
    ): Single<T> {
        return retryWhen { errors ->
            errors.flatMapSingle {
                processTokenRetry(it, predicate, refresher)
            }
        }
    }

    private fun processTokenRetry(
        throwable: Throwable,
        predicate: (Throwable) -> Boolean,
        refresher: Single<AuthorizeResult>,
    ): Single<AuthorizeResult> {
        // No retry count is kept, so an error that keeps matching triggers a refresh and a
        // resubscription every time.
        return if (predicate(throwable)) {
            refresher
        } else {
            Single.error(throwable)
        }
    }
}
