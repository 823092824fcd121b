/*
 * Checks the delay and retry count that retryWhenOTAFlowFailed applies to each kind of error. A
 * TestScheduler is installed as the computation scheduler, so delays pass only when the test
 * advances time. failing builds a Completable that fails with the given errors in turn and
 * completes once they run out. It counts subscriptions in a one-element array that the test reads.
 */
package com.garnelix.ue.howhigh.ota

import com.garnelix.ue.centurion.exception.BusyException
import com.garnelix.ue.howhigh.exception.NetworkException
import io.reactivex.Completable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import java.util.concurrent.TimeUnit

class RetryWhenOTAFlowFailedTest {
    private val scheduler = TestScheduler()

    @Before
    fun setUp() = RxJavaPlugins.setComputationSchedulerHandler { scheduler }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    private fun failing(vararg errors: Throwable): Pair<Completable, IntArray> {
        // An array, so the deferred lambda can increment a count the caller also holds.
        val calls = intArrayOf(0)
        return Completable.defer {
            // The index is read before the increment, so with two errors the third subscription
            // reads index 2, gets null and completes.
            val error = errors.getOrNull(calls[0]++)
            if (error != null) Completable.error(error) else Completable.complete()
        } to calls
    }

    @Test
    fun `busy firmware is retried once after its busy time`() {
        val (command, calls) = failing(BusyException("busy"), BusyException("busy"))
        val observer = command.retryWhenOTAFlowFailed().test()
        // At 4 s only the first attempt has run, so the busy wait lasts more than 4 s; by 5 s the
        // one retry has run.
        scheduler.advanceTimeBy(4, TimeUnit.SECONDS)
        assertEquals(1, calls[0])
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS)
        assertEquals(2, calls[0])
        // The retry failed busy again and no third attempt follows, so the error reaches the
        // observer.
        observer.assertError(BusyException::class.java)
    }

    @Test
    fun `other errors are retried once after five seconds`() {
        val (command, calls) = failing(IllegalStateException())
        val observer = command.retryWhenOTAFlowFailed().test()
        // The only error was used up by the first attempt, so the retry at 5 s completes.
        scheduler.advanceTimeBy(5, TimeUnit.SECONDS)
        assertEquals(2, calls[0])
        observer.assertComplete()
    }

    @Test
    fun `network errors are not retried`() {
        val (command, calls) = failing(NetworkException())
        val observer = command.retryWhenOTAFlowFailed().test()
        // A whole minute passes with one call, so no retry was scheduled.
        scheduler.advanceTimeBy(1, TimeUnit.MINUTES)
        assertEquals(1, calls[0])
        observer.assertError(NetworkException::class.java)
    }
}
