/*
 * Adds retryWithDelay to Observable, Single and Completable, each call building a fresh handler so
 * retry counts are not shared. Single and Completable use the Flowable handler to match their
 * retryWhen signatures.
 */
package com.garnelix.ue.centurion.ultis

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single

fun Observable<*>.retryWithDelay(maxRetries: Int, retryDelayMillis: Long): ObservableSource<*> {
    return retryWhen(RetryWithDelayObservable(maxRetries, retryDelayMillis))
}

fun Single<*>.retryWithDelay(maxRetries: Int, retryDelayMillis: Long): Single<*> {
    return retryWhen(RetryWithDelayFlowable(maxRetries, retryDelayMillis))
}

fun Completable.retryWithDelay(maxRetries: Int, retryDelayMillis: Long): Completable {
    return retryWhen(RetryWithDelayFlowable(maxRetries, retryDelayMillis))
}
