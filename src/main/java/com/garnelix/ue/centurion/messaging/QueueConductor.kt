/*
 * Wraps another IConductor so that requests run one at a time, lowest Priority ordinal first.
 * execute returns a Single that adds its request to the queue when subscribed and removes it when
 * disposed. A single scheduler worker then repeats sendTopMessage: it blocks on the wrapped
 * conductor for the head request, hands the result or error to that request, and reschedules
 * itself until the queue is empty. isBusy, guarded by protectionLock, stops a second loop from
 * starting. Notification members pass straight through, and close fails all waiting requests.
 */
package com.garnelix.ue.centurion.messaging

import com.garnelix.ue.centurion.CenturionSchedulerProvider
import com.garnelix.ue.centurion.connection.Priority
import com.garnelix.ue.centurion.devicedata.MessageRequest
import com.garnelix.ue.centurion.exception.OperationException
import com.garnelix.ue.centurion.log.CLog
import com.garnelix.ue.centurion.notificate.INotification
import com.garnelix.ue.centurion.notificate.INotificator
import io.reactivex.Scheduler
import io.reactivex.Single
import java.io.IOException
import java.util.Comparator
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class QueueConductor(private val conductor: IConductor) : IConductor {

    private var isBusy = false
    private var protectionLock = ReentrantLock()
    private var worker: Scheduler.Worker = CenturionSchedulerProvider.io.createWorker()
    /**
     * Sorts by ascending Priority ordinal, so the constant declared first runs first;
     * PriorityBlockingQueue gives no FIFO order among equal priorities.
     */
    private val queue = PriorityBlockingQueue<MessageRequest>(16, Comparator { o1, o2 -> o1.priority.ordinal - o2.priority.ordinal })

    /**
     * Changes conductor busy state. Thread safe method.
     *
     * @param [value] new busy state
     */
    private fun setBusy(value: Boolean) {
        // The lock is reentrant, so callers that already hold protectionLock can call this without
        // deadlock.
        protectionLock.withLock {
            if (isBusy != value) {
                CLog.d(this, "Change conductor busy state to $value")
                isBusy = value
            }
        }
    }


    override fun execute(message: ConductorRequest): Single<IMessage> {
        CLog.d(this, "Add message to queue. Message: ${message.message}")
        val request = MessageRequest(message, message.params.priority)
        return request.asObservable()
            .doOnSubscribe {
                protectionLock.withLock {
                    queue.add(request)
                    checkCommandExecutor()
                }
            }
            .doOnDispose {
                protectionLock.withLock {
                    queue.remove(request)
                }
            }
    }

    private fun checkCommandExecutor() {
        protectionLock.withLock {
            if (!isBusy) {
                setBusy(true)
                // close disposes the worker, so a new one is created here; otherwise requests made
                // after close would never be scheduled.
                if (worker.isDisposed) {
                    worker = CenturionSchedulerProvider.io.createWorker()
                }
                worker.schedule { sendTopMessage() }
            }
        }
    }

    private fun sendTopMessage() {
        val request: MessageRequest

        protectionLock.withLock {
            if (!queue.isEmpty()) {
                setBusy(true)
                // peek rather than poll keeps the running request in the queue until it finishes,
                // where it is removed explicitly.
                request = queue.peek()
            } else {
                setBusy(false)
                return
            }
        }

        CLog.d(this, "Process command. Message: ${request.command.message}")

        try {
            // Runs outside the lock, so other threads can still queue or dispose requests during
            // this blocking wait.
            val result = conductor.execute(request.command).blockingGet()
            request.onSuccess(result)
        } catch (e: Throwable) {
            try {
                request.onError(e)
            } catch (e: Throwable) {
                // errors thrown while delivering the failure are ignored
            }
        }

        protectionLock.withLock {
            queue.remove(request)
        }
        worker.schedule { sendTopMessage() }
    }

    override val requestParams get() = conductor.requestParams

    override val observeNotification get() = conductor.observeNotification

    override fun postNotification(notification: INotification) = conductor.postNotification(notification)

    override fun addNotificator(notificator: INotificator<*>) = conductor.addNotificator(notificator)

    @Throws(IOException::class)
    override fun close() {
        protectionLock.withLock {
            conductor.close()
            while (!queue.isEmpty()) {
                queue.poll().onError(OperationException("Queue conductor going to be closed"))
            }
            setBusy(false)
            worker.dispose()
        }
    }

}
