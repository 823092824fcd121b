/*
 * Handler for retryWhen that answers each upstream error with a delay timer, whose emission
 * triggers resubscription, until retries run out or onRetry refuses.
 */
package com.garnelix.ue.centurion.ultis

import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit

open class RetryWithDelayFlowable(private val maxRetries: Int, private val retryDelayMillis: Long) : Function<Flowable<out Throwable>, Publisher<*>> {
    private var retryCount = 0

    override fun apply(attempts: Flowable<out Throwable>): Publisher<*> {
        return attempts.flatMap { throwable ->
            if (retryCount < maxRetries && onRetry(retryCount++, throwable))
                Flowable.timer(retryDelayMillis, TimeUnit.MILLISECONDS)
            else
                Flowable.error(throwable)
        }
    }

    open fun onRetry(count: Int, throwable: Throwable): Boolean {
        return true
    }
}
