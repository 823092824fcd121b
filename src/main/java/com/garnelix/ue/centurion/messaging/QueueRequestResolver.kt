/*
 * Runs requests one at a time on a single background worker. executeCommand first tries the cache.
 * Otherwise it either joins a request already in the queue through the batching rule, or it adds a
 * new entry and starts the worker. The worker peeks the highest-priority entry and answers it from
 * the cache or by blocking on conductor.execute. It then completes that request's resultSubject
 * and removes the entry. protectionLock guards the queue and the cacher, running lets at most one
 * worker be scheduled, and close fails the waiting requests.
 */
package com.garnelix.ue.centurion.messaging

import com.garnelix.ue.centurion.cache.Cacher
import com.garnelix.ue.centurion.exception.OperationException
import com.garnelix.ue.centurion.utils.CenturionSchedulerProvider
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.PriorityQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import timber.log.Timber

internal class QueueRequestResolver(
    var conductor: IConductor
) : IRequestResolver {

    override var cacher: Cacher = Cacher()

    private val running = AtomicBoolean()
    private val protectionLock = ReentrantLock(true)
    private var taskDisposable: Disposable? = null

    /**
     * PriorityQueue is not thread-safe, so every access in this class goes through protectionLock.
     */
    private val requestQueue = PriorityQueue<FIFOEntry<Request<*>>>(16)

    // Orders by request priority; equal priorities keep insertion order.
    internal class FIFOEntry<E: Request<*>>(val request: E) : Comparable<FIFOEntry<E>> {
        companion object {
            var seq = AtomicLong(0)
        }

        private val seqNum: Long = seq.getAndIncrement()

        override fun compareTo(other: FIFOEntry<E>) : Int {
            // PriorityQueue hands out its least element first, so lower priority values run first:
            // values 1 and 3 give -2, and the value-1 request goes ahead.
            val res = request.params.priority.value - other.request.params.priority.value
            // On equal priorities the lower seqNum wins, so the entry created earlier runs first;
            // an equal request on both sides yields 0.
            return if (res == 0 && other.request != request) {
                if (seqNum < other.seqNum)
                    -1
                else
                    1
            } else {
                res
            }
        }
    }

    override fun <T> executeCommand(request: Request<T>): Single<T> {
        // defer runs the cache check and the enqueueing on every subscription, not when the method
        // is called.
        return Single.defer {
            val cachedValue: T? = protectionLock.withLock {
                request.cacheCheckRule?.invoke(cacher)
            }
            if (cachedValue != null) {
                Timber.d("Resolve request with cache value without adding to queue. Message: ${request.message}")
                Single.just(cachedValue)
            } else {
                protectionLock.withLock {
                    // The rule sees a snapshot of the queued requests, including one the worker is
                    // running now, because entries are removed only after they finish.
                    val reqSubject: Single<T>? = request.batchingRule?.invoke(request, requestQueue.toList().map { it.request })
                    val processed: Single<T> = if (reqSubject != null) {
                        Timber.d("Request is already in the queue. Batch it. Message: ${request.message}")
                        reqSubject
                    } else {
                        Timber.d("Add request to queue. Message: ${request.message}. Queue size: ${requestQueue.size}")
                        requestQueue.add(FIFOEntry(request))
                        // This runs after add and under the same lock, so a worker that has just
                        // found the queue empty cannot miss this entry.
                        checkCommandExecutor()

                        request.resultSubject as Single<T>
                    }

                    val res = processed
                        .map { it }
                        .doOnSuccess { request.cacheUpdateRule?.invoke(it, cacher) }

                    res
                }
            }
        }
    }

    private fun checkCommandExecutor() {
        protectionLock.withLock {
            // Only the caller that flips running from false to true schedules a Worker.
            if (running.compareAndSet(false, true)) {
                taskDisposable = CenturionSchedulerProvider.io.scheduleDirect(Worker())
            }
        }
    }

    override fun close() {
        protectionLock.withLock {
            while (requestQueue.isNotEmpty()) {
                val it = requestQueue.poll()
                // Entries that are still waiting and have subscribers get the error; the others
                // just leave the queue.
                if (!it.request.resultSubject.hasValue() && it.request.resultSubject.hasObservers())
                    it.request.resultSubject.onError(OperationException("Request resolver going to be closed"))
            }
            taskDisposable?.dispose()
        }
    }

    // Drains the queue one request at a time and stops once it is empty.
    inner class Worker : Runnable {
        override fun run() {
            Timber.d("Worker started")
            try {
                while(true) {
                    processNextEntry()

                    protectionLock.withLock {
                        if(requestQueue.isEmpty()) {
                            Timber.d("Queue empty. Worker terminated")
                            // running is cleared under the lock, so the next executeCommand
                            // schedules a fresh worker.
                            taskDisposable?.dispose()
                            running.set(false)
                            return
                        }
                    }
                }
            } catch (t: Throwable) {
                Timber.e("Worker crashed. Worker terminated. Error: ${t.message}")
                protectionLock.withLock {
                    if (running.compareAndSet(true, false)) {
                        taskDisposable?.dispose()
                        running.set(false)
                    }
                }
            }
        }

        private fun processNextEntry() {
            val command = protectionLock.withLock {
                // It uses peek, not poll: the entry stays queued while it runs so a batching rule
                // can join it.
                requestQueue.peek()
            } ?: return
            try {
                val cachedValue = protectionLock.withLock {
                    command.request.cacheCheckRule?.invoke(cacher)
                }
                if (cachedValue != null) {
                    Timber.d("Resolve request with cache value. Message: ${command.request.message}")
                    command.request.resultSubject.onSuccess(cachedValue)
                } else {
                    Timber.d("Execute request. Message: ${command.request.message}")
                    command.request.resultSubject.onSuccess(
                        conductor.execute(command.request)
                            .map { command.request.resultParser(it) }
                            .doOnSuccess { Timber.d("Request success. Message: ${command.request.message}") }
                            .blockingGet()!!
                    )
                }
            } catch (t: Throwable) {
                try {
                    // It reports the exception's cause when there is one, otherwise the exception
                    // itself; any failure while signalling is ignored.
                    command.request.resultSubject.onError(t.cause ?: t)
                } catch (ignored: Throwable) {
                }

                try {
                    Timber.w("Request failed. Error: ${t.message} Message: ${command.request.message}")
                } finally {
                    protectionLock.withLock {
                        requestQueue.remove(command)
                    }
                }
            }
            // This is reached after success and after a handled failure alike, so the entry leaves
            // the queue either way.
            protectionLock.withLock {
                requestQueue.remove(command)
            }
        }
    }
}
