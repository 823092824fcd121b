/*
 * Retry policy for OTA command chains. After the first failure it waits, then resubscribes once,
 * and every later error passes through. A BusyException waits the busy time reported by the
 * firmware, and any other error except NetworkException waits five seconds.
 */
package com.garnelix.ue.howhigh.ota

import com.garnelix.ue.centurion.exception.BusyException
import com.garnelix.ue.howhigh.exception.NetworkException
import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher
import timber.log.Timber
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class RetryWhenOTAFlowFailed() : Function<Flowable<out Throwable>, Publisher<*>> {

    /**
     * Shared by every failure this instance sees, so at most one retry happens per instance, not
     * per subscription.
     */
    private val retried = AtomicBoolean(false)

    override fun apply(attempts: Flowable<out Throwable>): Publisher<*> {
        return attempts.flatMap<Any> { throwable ->
            when {
                throwable is BusyException && !retried.get() -> {
                    Timber.w("Command error: FW is busy. Try again after ${throwable.maxBusyTime} seconds")
                    retried.set(true)
                    val delay = throwable.maxBusyTime.toLong()
                    Flowable.timer(delay, TimeUnit.SECONDS)
                }
                // A NetworkException is never retried, even on the first failure.
                !retried.get() && throwable !is NetworkException -> {
                        Timber.w("Command error: $throwable. Try again after 5 seconds.")
                        retried.set(true)
                        Flowable.timer(5, TimeUnit.SECONDS)
                }
                else -> {
                    Timber.w("Command error: $throwable. Do not retry.")
                    Flowable.error(throwable)
                }
            }
        }
    }
}
