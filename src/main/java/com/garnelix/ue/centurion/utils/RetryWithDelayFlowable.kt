/*
 * Decides, for each upstream error, whether to resubscribe after a delay or fail. It counts
 * retries on the instance and consults the onRetry hook.
 */
package com.garnelix.ue.centurion.utils

import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit

open class RetryWithDelayFlowable(
        private val maxRetries: Int,
        private val retryDelayMillis: Long
) : Function<Flowable<out Throwable>, Publisher<*>> {
    /**
     * Held on the instance, so the count is not reset between errors.
     */
    private var retryCount: Int = 0

    override fun apply(attempts: Flowable<out Throwable>): Publisher<*> {
        return attempts.flatMap { throwable ->
            if (retryCount < maxRetries) {
                // With maxRetries 3, onRetry sees counts 0, 1 and 2. A fourth error passes
                // straight through.
                if (onRetry(retryCount++, throwable))
                    Flowable.timer(retryDelayMillis,
                            TimeUnit.MILLISECONDS)
                else
                    Flowable.error(throwable)
            } else
                Flowable.error(throwable)
        }
    }

    /**
     * Subclasses can return false to fail at once on errors they will not retry.
     */
    open fun onRetry(count: Int, throwable: Throwable): Boolean {
        return true // should retry
    }
}
