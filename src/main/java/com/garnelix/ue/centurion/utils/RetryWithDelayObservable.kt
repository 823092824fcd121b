/*
 * Does the same retry-with-delay job for Observable streams. An upstream error either waits
 * retryDelayMillis before resubscribing, or is re-emitted and ends the stream.
 */
package com.garnelix.ue.centurion.utils

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

open class RetryWithDelayObservable(
        private val maxRetries: Int,
        private val retryDelayMillis: Long
) : Function<Observable<out Throwable>, ObservableSource<*>> {
    /**
     * Counts every retry granted; the timer branch increments it once per error.
     */
    private var retryCount: Int = 0

    override fun apply(attempts: Observable<out Throwable>): ObservableSource<*> {
        // The lambda is typed explicitly so the timer branch and the error branch share
        // ObservableSource as their return type. A timer's single emission triggers the
        // resubscription.
        return attempts.flatMap(Function<Throwable, ObservableSource<*>> { throwable ->
            if (retryCount < maxRetries) {
                if (onRetry(retryCount++, throwable))
                    Observable.timer(retryDelayMillis,
                            TimeUnit.MILLISECONDS)
                else
                    Observable.error(throwable)
            } else
                Observable.error(throwable)
        })
    }

    /**
     * Receives the zero-based retry number. Returning false re-emits the error even when retries
     * remain.
     */
    open fun onRetry(count: Int, throwable: Throwable): Boolean {
        return true // should retry
    }
}
