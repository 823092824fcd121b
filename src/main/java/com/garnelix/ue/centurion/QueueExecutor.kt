/*
 * Runs queued Single-producing jobs one at a time on the given scheduler, in priority order. Post
 * adds a Job to the priority queue and calls checkExecutor, which starts the head job only when
 * none is running. When that job's Single ends, doFinally removes it, clears isRunning and calls
 * checkExecutor again to start the next one. One reentrant lock guards every change to the queue
 * and the flag.
 */
package com.garnelix.ue.centurion

import com.garnelix.ue.centurion.connection.Priority
import io.reactivex.Scheduler
import io.reactivex.Single
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Class is used organize queue of [Single] calls strictly one after one, according to priority.
 *
 * [T] – type of source data
 * [R] – result type of generated [Single]
 */
class QueueExecutor<T, R>(private val scheduler: Scheduler) {
    var isRunning = false
        private set
    /**
     * The head is the job with the lowest priority value, and jobs of equal priority have no
     * guaranteed order.
     */
    val queue: PriorityBlockingQueue<Job<T, R>> = PriorityBlockingQueue(16, Comparator { o1, o2 -> o1.priority.value - o2.priority.value })
    /**
     * Fair and reentrant, because post and doFinally both call checkExecutor while they already
     * hold it.
     */
    val protectionLock: ReentrantLock = ReentrantLock(true)

    /**
     * Runs the block under the queue lock, so it sees the queue unchanged.
     */
    fun <V> protected(block: QueueExecutor<T, R>.() -> V): V = protectionLock.withLock { block() }

    fun post(data: T, lambda: (T) -> Single<R>): Single<R> = post(data, Priority.Normal, lambda)

    /**
     * Returns job.result at once, and the queue later subscribes it to the job's Single when that
     * job's turn comes.
     */
    fun post(data: T, priority: Priority, lambda: (T) -> Single<R>): Single<R> {
        val job = Job(data, priority, lambda)

        protectionLock.withLock {
            queue.add(job)
            checkExecutor()
        }

        return job.result
    }

    private fun checkExecutor() {
        protectionLock.withLock {
            if (queue.isEmpty()) {
                isRunning = false
                return
            }

            if (isRunning) {
                return
            }

            isRunning = true
            // Peek, not poll: the job stays queued while it runs and is removed only in doFinally.
            val job = queue.peek()

            Single.just(job).subscribeOn(scheduler)
                    .flatMap { taskItem ->
                        val result = taskItem.job(taskItem.data)
                        result
                    }
                    .doFinally {
                        protectionLock.withLock {
                            queue.remove(job)
                            isRunning = false
                            checkExecutor()
                        }
                    }
                    .cache()
                    .subscribe(job.result)
        }
    }
}
