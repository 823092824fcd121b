/*
 * Runs receiver commands over a fixed pool of workers built from the BLE client, keeping pending
 * commands in a list ordered by priority value. On subscription, each execute call adds its
 * command under a fair lock, tries to hand the head of the list to a free worker, and returns the
 * command's result subject. When a worker's run ends, its doFinally hands the next request to a
 * free worker. close fails every command still queued but leaves running commands alone.
 */
package com.garnelix.ue.centurion.grouping.xup.receiver

import com.garnelix.ue.centurion.exception.OperationException
import com.polidea.rxandroidble2.RxBleClient
import io.reactivex.Completable
import io.reactivex.Single
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import timber.log.Timber

internal class XupReceiverCommandQueueResolver(
    private val rxBleClient: RxBleClient,
    threadCount: Int = 1
) {

    /**
     * Fair reentrant lock guarding the request list and worker hand-off. Reentrancy matters
     * because execute, checkOperationExecutor and executeTopRequest nest withLock on the same
     * thread.
     */
    private var protectionLock = ReentrantLock(true)

    private val requests = mutableListOf<BaseXupReceiverCommand>()

    private var workers = mutableListOf<XupReceiverCommandWorker>()

    init {
        // With the default threadCount of 1, commands run strictly one at a time.
        repeat(threadCount) {
            workers.add(XupReceiverCommandWorker(rxBleClient))
        }
    }

    private fun getFreeWorker(): XupReceiverCommandWorker? {
        return workers.firstOrNull { it.isFree() }
    }

    fun execute(operation: BaseCompletableCommand): Completable {
        // Because of defer, nothing is queued until subscription, and each subscription adds the
        // command to the list again.
        return Completable.defer {
            protectionLock.withLock {
                addByPriority(requests, operation)
                checkOperationExecutor()
                operation.resultSubject
            }
        }
    }

    fun <T> execute(operation: BaseSingleCommand<T>): Single<T> {
        return Single.defer {
            protectionLock.withLock {
                addByPriority(requests, operation)
                checkOperationExecutor()
                operation.resultSubject
            }
        }
    }

    private fun checkOperationExecutor() {
        protectionLock.withLock {
            // If no worker is free, the command stays queued until a running command finishes.
            getFreeWorker()?.also { worker ->
                executeTopRequest(worker)
            }
        }
    }

    private fun executeTopRequest(worker: XupReceiverCommandWorker) {
        protectionLock.withLock {
            // An empty queue leaves the worker idle.
            val request = poll(requests)
            if (request != null) {
                Timber.d("poll: ${request.priority}")
                when (request) {
                    is BaseCompletableCommand -> {
                        worker.executeCompletableCommand(request)
                    }
                    is BaseSingleCommand<*> -> {
                        worker.executeSingleCommand(request)
                    }
                }
            }
        }
    }

    fun close() {
        protectionLock.withLock {
            // Drains in priority order, failing each command through its result subject with an
            // OperationException.
            while (requests.isNotEmpty()) {
                poll(requests)?.also { request ->
                    when (request) {
                        is BaseCompletableCommand -> {
                            request.resultSubject.onError(
                                OperationException("Queue going to be closed")
                            )
                        }
                        is BaseSingleCommand<*> -> {
                            request.resultSubject.onError(
                                OperationException("Queue going to be closed")
                            )
                        }
                    }
                }

            }
        }
    }

    fun XupReceiverCommandWorker.executeCompletableCommand(command: BaseCompletableCommand) {
        execute(command.receiverMAC, command.operation)
            .doFinally {
                // once this worker is done, hand it the next queued request
                protectionLock.withLock {
                    checkOperationExecutor()
                }
            }
            .subscribe(command.resultSubject)
    }

    fun <T> XupReceiverCommandWorker.executeSingleCommand(command: BaseSingleCommand<T>) {
        execute(command.receiverMAC, command.operation)
            .doFinally {
                // Runs after success, error or disposal, so a failed command still lets the next
                // queued one start.
                protectionLock.withLock {
                    checkOperationExecutor()
                }
            }
            .subscribe(command.resultSubject)
    }

}
