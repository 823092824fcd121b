package com.garnelix.ue.centurion.grouping.utils

import com.garnelix.ue.centurion.cpp.device.CenturionError
import com.garnelix.ue.centurion.exception.BusyException
import com.garnelix.ue.centurion.exception.MessageErrorResultException
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Only MessageErrorResultException carrying the BUSY code is retried here, up to 3 times with 2000
 * ms between tries; any other error, or a fourth busy error, is passed on.
 */
fun Completable.retryWhenBusy() : Completable {
    // The counter lives outside retryWhen, so it is shared by every subscription to the returned
    // Completable and is never reset once three retries are used.
    var times = 0
    return retryWhen {
        it.flatMap { throwable ->
            if (throwable.isBusy() && times++ < 3)
                Flowable.timer(2000, TimeUnit.MILLISECONDS)
            else
                Flowable.error<Long>(throwable)
        }
    }
}

/**
 * Retries on busy errors or BusyException. The counter is created per subscription; with times = 3
 * it allows three retries, each delayed by delay ms.
 */
fun <T> Single<T>.retryWhenBusy(times: Int = 3, delay: Long = 2000) : Single<T> {
    return retryWhen {
        val counter = AtomicInteger()
        // When the retries stop, the handler emits the last error, so the Single fails with it.
        it.flatMap { error ->
            if ((error.isBusy() || error is BusyException)
                && counter.getAndIncrement() != times)
                Flowable.timer(delay, TimeUnit.MILLISECONDS)
            else
                Flowable.error<Long>(error)
        }
    }
}

/**
 * Listens for the event before this request is sent, so an event that comes while the request is
 * still completing is kept; then waits up to timeout ms for the first one.
 */
fun <T> Completable.andThenAwait(event: Observable<T>, timeout: Long): Completable = Completable.defer {
    val first = event.take(1).replay(1)
    val connection = first.connect()
    andThen(first.timeout(timeout, TimeUnit.MILLISECONDS).ignoreElements())
        .doFinally { connection.dispose() }
}

/**
 * False for any other exception type, even if it carries a BUSY-looking code elsewhere.
 */
fun Throwable.isBusy() =
    this is MessageErrorResultException && CenturionError.fromCode(errorCode) == CenturionError.BUSY
