/*
 * Adds retryWithDelay to Observable, Single and Completable, each backed by a fresh retry handler.
 * Single and Completable share the Flowable-based handler because their retryWhen works on
 * Flowable.
 */
package com.garnelix.ue.centurion.utils

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single

fun Observable<*>.retryWithDelay(maxRetries: Int, retryDelayMillis: Long): ObservableSource<*> {
    return this.retryWhen(RetryWithDelayObservable(maxRetries, retryDelayMillis))
}

fun Single<*>.retryWithDelay(maxRetries: Int, retryDelayMillis: Long): Single<*> {
    return this.retryWhen(RetryWithDelayFlowable(maxRetries, retryDelayMillis))
}

fun Completable.retryWithDelay(maxRetries: Int, retryDelayMillis: Long): Completable{
    return this.retryWhen(RetryWithDelayFlowable(maxRetries, retryDelayMillis))
}
