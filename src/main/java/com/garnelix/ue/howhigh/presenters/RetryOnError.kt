/*
 * Decides for each error whether to retry after a one-second wait or to pass the error on.
 */
package com.garnelix.ue.howhigh.presenters

import io.reactivex.Flowable
import kotlin.jvm.internal.Ref
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit

internal class RetryOnError(private val force: Boolean, private val retry: Ref.IntRef) : (Throwable) -> Publisher<out Long> {
    override fun invoke(error: Throwable): Publisher<out Long> {
        // Retries only when forced and the shared counter is at most 5. Starting from 0, this
        // allows six waits before the seventh error is emitted.
        return if (force && retry.element <= 5) {
            retry.element++
            Flowable.timer(1000, TimeUnit.MILLISECONDS)
        } else
            Flowable.error(error)
    }
}
