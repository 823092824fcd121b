/*
 * Observable twin of RetryWithDelayFlowable: each error from the attempts stream becomes a delay
 * timer that prompts resubscription, or is passed on once retries are used up.
 */
package com.garnelix.ue.centurion.ultis

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

open class RetryWithDelayObservable(private val maxRetries: Int, private val retryDelayMillis: Long) : Function<Observable<out Throwable>, ObservableSource<*>> {
    private var retryCount = 0

    override fun apply(attempts: Observable<out Throwable>): ObservableSource<*> {
        return attempts.flatMap { throwable ->
            if (retryCount < maxRetries && onRetry(retryCount++, throwable))
                Observable.timer(retryDelayMillis, TimeUnit.MILLISECONDS)
            else
                Observable.error(throwable)
        }
    }

    /**
     * Subclasses override this to veto a retry by returning false.
     */
    open fun onRetry(count: Int, throwable: Throwable): Boolean {
        return true
    }
}
