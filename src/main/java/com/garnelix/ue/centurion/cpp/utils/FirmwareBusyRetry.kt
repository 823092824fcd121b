/*
 * For each failure whose cause is a BusyException, decides whether to wait one second before
 * another attempt or to pass the error on. Limits come from the first such exception, and a
 * counter persists across calls, so one instance serves one retried operation; other failures
 * return as errors at once.
 */
package com.garnelix.ue.centurion.cpp.utils

import com.garnelix.ue.centurion.exception.BusyException

import io.reactivex.Single
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

import timber.log.Timber

class FirmwareBusyRetry<T> : Function<Single<out Throwable>, Single<T>> {

    private var maxBusyTime = 0
    private var maxAvailableTime = 0
    private var maxRetryCountAfterFree = 0
    private var actualRetryTimeCount: Long = 0
    private var isIntialized = false


    companion object {
        private const val MAX_RETRY_AFTER_FREE = 5
        private const val DELAY = 1L
    }

    override fun apply(failure: Single<out Throwable>): Single<T> {
        return failure.flatMap { e ->
            if (e.cause is BusyException) {
                val busyException = e.cause as BusyException
                if (!isIntialized) {
                    maxBusyTime = busyException.maxBusyTime
                    maxAvailableTime = busyException.maxAvailableTime
                    // Caps retries after the device frees at MAX_RETRY_AFTER_FREE:
                    // maxAvailableTime 10 gives 5, and 3 gives 3.
                    maxRetryCountAfterFree =
                        if (maxAvailableTime <= MAX_RETRY_AFTER_FREE) maxAvailableTime else MAX_RETRY_AFTER_FREE
                    isIntialized = true
                } else if (isIntialized && actualRetryTimeCount > maxBusyTime + maxRetryCountAfterFree) {
                    return@flatMap Single.error(e)
                }
                actualRetryTimeCount++
                Timber.d("retrying firmware scan: $actualRetryTimeCount")
                @Suppress("UNCHECKED_CAST")
                return@flatMap Single.timer(DELAY, TimeUnit.SECONDS) as Single<T>
                   }
            Single.error(e)
        }
    }
}
