/*
 * Builds the retry signal for an RxJava retryWhen. A BusyException delays one resubscription by
 * its maxBusyTime in seconds. A MessageErrorResultException whose code maps to CenturionError.BUSY
 * delays it by a fixed 90 seconds. Any other error, or a second busy error, is emitted as an error
 * and ends the retries.
 */
package com.garnelix.ue.centurion.cpp.utils

import com.garnelix.ue.centurion.cpp.device.CenturionError
import com.garnelix.ue.centurion.exception.BusyException
import com.garnelix.ue.centurion.exception.MessageErrorResultException
import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher
import timber.log.Timber
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

internal class RetryWhenFWBusy() : Function<Flowable<out Throwable>, Publisher<*>> {

    /**
     * Both busy branches read and set this flag, and nothing resets it, so each instance grants at
     * most one delayed retry.
     */
    private val retried = AtomicBoolean(false)

    override fun apply(attempts: Flowable<out Throwable>): Publisher<*> {

        return attempts.flatMap { t: Throwable ->
            when {
                t is BusyException && !retried.get() -> {
                    Timber.w("FW is busy. Try again after ${t.maxBusyTime.toLong()} seconds")
                    retried.set(true)
                    Flowable.timer(t.maxBusyTime.toLong(), TimeUnit.SECONDS)
                }
                t is MessageErrorResultException && CenturionError.fromCode(t.errorCode) == CenturionError.BUSY && !retried.get() -> {
                    Timber.d("MessageErrorResultException with BUSY code, delay is 90 seconds")
                    retried.set(true)
                    Flowable.timer(90L, TimeUnit.SECONDS)
                }
                else -> Flowable.error(t)
            }
        }

    }

}
