/*
 * Runs commands one at a time in priority order, breaking ties by arrival order. A command stays
 * at the head of the queue while its action runs and is removed only when that action finishes,
 * which then starts the next command. Callers subscribe to the command's resultSubject, which
 * receives the action's outcome. The queue, the sequence numbers and the running flag are all
 * guarded by one fair reentrant lock.
 */
package com.garnelix.ue.centurion.grouping.xup.broadcaster

import com.garnelix.ue.centurion.exception.OperationException
import com.garnelix.ue.centurion.utils.CenturionSchedulerProvider
import io.reactivex.Completable
import io.reactivex.Scheduler
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal class XupQueueCommandResolver(private val scheduler: Scheduler = CenturionSchedulerProvider.computation) {
    /**
     * Identity-keyed, so each queued instance keeps its own arrival number even when commands
     * compare equal.
     */
    private val sequenceNumbers = java.util.IdentityHashMap<XupCommand, Long>()

    private var sequence = 0L

    /**
     * A lower priority value runs first: values 0 and 2 give -2, so the first command wins. Equal
     * values fall back to arrival number, so number 3 precedes number 5.
     */
    private val requestQueue = PriorityBlockingQueue(16, Comparator<XupCommand> { t1, t2 ->
        (t1.priority.value - t2.priority.value).takeIf { it != 0 }
            ?: sequenceNumbers.getValue(t1).compareTo(sequenceNumbers.getValue(t2))
    })

    private var running: Boolean = false

    private val protectionLock = ReentrantLock(true) // fair lock

    fun executeCommand(command: XupCommand): Completable {
        return Completable.defer {
            protectionLock.withLock {
                (requestQueue.find {
                    it == command
                } ?: let {
                    sequenceNumbers[command] = sequence++
                    requestQueue.add(command)
                    checkCommandExecutor()
                    command}
                    ).resultSubject
            }
        }
    }

    private fun checkCommandExecutor() {
        protectionLock.withLock {
            if (!running) {
                running = true; executeTopRequest()
            }
        }
    }

    private fun executeTopRequest() {
        protectionLock.withLock {
            requestQueue.peek()?.let { command ->
                Completable.defer { command.action }.doFinally {
                    protectionLock.withLock {
                        requestQueue.remove(command)
                        sequenceNumbers.remove(command)
                        executeTopRequest()
                    }
                }.subscribeOn(scheduler).subscribe(command.resultSubject)
            } ?: let {
                running = false
            }
        }
    }

    fun close() {
        protectionLock.withLock {
            while (requestQueue.isNotEmpty()) {
                requestQueue.poll().resultSubject.onError(OperationException("Queue going to be closed"))
            }
            sequenceNumbers.clear()
        }
    }
}
