/*
 * Runs OTA request/response exchanges over an IConnection, one outstanding command at a time.
 * execute sends a message's frame and waits on a SingleSubject, which onDataReceived completes
 * when a matching reply arrives on the connection's receive stream. currentMessage and
 * expectedResponse are the state shared by the send and receive paths, and
 * sendMessageAndWaitResponse replaces both before each send. Error statuses become
 * MessageErrorResultException, and missing replies become OperationTimeOutException.
 */
package com.garnelix.ue.centurion.legacy.spp.ota

import com.jakewharton.rxrelay2.PublishRelay
import com.garnelix.ue.centurion.connection.IConnection
import com.garnelix.ue.centurion.exception.ConnectionException
import com.garnelix.ue.centurion.exception.MessageErrorResultException
import com.garnelix.ue.centurion.exception.OperationException
import com.garnelix.ue.centurion.exception.OperationTimeOutException
import com.garnelix.ue.centurion.messaging.ConductorRequest
import com.garnelix.ue.centurion.messaging.IConductor
import com.garnelix.ue.centurion.messaging.IMessage
import com.garnelix.ue.centurion.messaging.RequestParams
import com.garnelix.ue.centurion.messaging.requestParam
import com.garnelix.ue.centurion.notificate.INotification
import com.garnelix.ue.centurion.notificate.INotificator
import com.garnelix.ue.centurion.utils.TAG
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.SingleSubject
import timber.log.Timber
import unsigned.toUInt
import java.util.concurrent.TimeUnit

open class OTAConductor(connection: IConnection) : IConductor {

    companion object {
        // The default request params for the conductor.
        const val RETRY_COUNTER = 0
        const val COMMAND_TIMEOUT = 3000L

    }

    /**
     * Notifications reach only current subscribers of observeNotification, because a relay keeps
     * no history.
     */
    private val notificationRelay: PublishRelay<INotification> = PublishRelay.create()
    override val observeNotification: Observable<INotification>
        get() = notificationRelay

    override fun postNotification(notification: INotification) {
        notificationRelay.accept(notification)
    }

    /**
     * A fresh RequestParams is built on each read, with a 3000 ms timeout and no retries.
     */
    override val requestParams: RequestParams
        get()  = requestParam{
            timeout = COMMAND_TIMEOUT
            retryCount = 0
        }

    private var subscriptions: CompositeDisposable
    protected var connection: IConnection
    /**
     * Completed by onDataReceived and replaced on every send, so only the latest command's
     * subscriber can receive a reply.
     */
    private var expectedResponse: SingleSubject<OTAMessage> = SingleSubject.create()

    init {
        this.connection = connection
        subscriptions = CompositeDisposable()
        // Every received chunk goes to onDataReceived until close disposes this subscription.
        this.subscriptions.add(this.connection.dataReceiveObservable.subscribe { t: ByteArray? ->
            onDataReceived(t!!)
        })
    }

    override fun execute(request: ConductorRequest): Single<IMessage> {
        val message: OTAMessage = request.message as? OTAMessage
            ?: return Single.error(UnsupportedOperationException("Message type is unsupported"))

        // The chain fails fast when disconnected, sends and awaits the reply, then turns error
        // statuses into exceptions. Only timeouts are retried, while the predicate's count, which
        // starts at 1, stays below params.retryCount. With retryCount 2, one timeout is retried
        // and the second fails. Each retry re-sends the frame.
        return Single.just(message)
            .flatMap { m: OTAMessage ->
                if (!connection.isConnected()) {
                    Timber.e("Can't execute command because device is not connected. Message: $m")
                    Single.error(ConnectionException.notConnectedException)
                } else {
                    val cmd: OTACommand = OTACommand.getByCode(m.command)
                    when (cmd) {
                        // Cancel does not wait for the device: once the frame is sent, it
                        // completes with a locally built reply carrying two zero payload bytes,
                        // and currentMessage is left unchanged.
                        OTACommand.OTA_CANCEL -> {
                            return@flatMap connection
                                .sendData(m.buildCommandData())
                                .andThen(Single.just(OTAMessage(
                                    command = OTACommand.OTA_CANCEL.code,
                                    payload = byteArrayOf(0x00,0x00)
                                )))
                        }
                        else -> {}
                    }
                    sendMessageAndWaitResponse(m, request.params.timeout)
                }
            }
            .flatMap { response: OTAMessage ->
                when (checkErrorMessage(response)) {
                    true -> Single.error(buildError(response))
                    else -> Single.just<IMessage>(response)
                }
            }
            .retry { count, throwable ->
                count < request.params.retryCount &&
                        throwable is OperationTimeOutException
            }
            .doOnSubscribe { Timber.d("Executing start. Message: $message") }
            .doOnSuccess { Timber.d("Execution success. Message: $message") }
            .doOnError { e: Throwable? ->
                Timber.d("Execution failed. Message: $message Error: ${e!!.message}")
            }
    }

    /**
     * Set on each send and never reset to null here, so after any send, later data is matched
     * against the last command.
     */
    private var currentMessage: OTAMessage? = null

    /**
     * Sends message, creates new [SingleSubject] for expected result and
     * defines new timeout
     */

    private fun sendMessageAndWaitResponse(
        message: OTAMessage,
        timeout: Long
    ): Single<OTAMessage> {
        currentMessage = message
        expectedResponse = SingleSubject.create()
        // andThen subscribes to the subject only after sendData completes, so the timeout counts
        // from the end of the send. An earlier reply is not lost, because a SingleSubject keeps
        // its success for late subscribers.
        return connection
            .sendData(message.buildCommandData())
            .andThen(expectedResponse
                .timeout(
                    timeout,
                    TimeUnit.MILLISECONDS,
                    Single
                        .error { OperationTimeOutException(message) }
                )
            )
    }

    private fun onDataReceived(data: ByteArray) {
        if (currentMessage == null) {
            Timber.w("Message received without expected result")
            return
        }
        if (currentMessage!!.command == OTACommand.RUN_DFU.code) {
            // Process this return data as is, without checking its command ID.
            processMessage(data)
            return
        }
        // Byte 0 must echo the current command code and a status byte must follow; other replies
        // are logged and dropped.
        val cmd = if (data.size > 1) data[0].toUInt() else null
        when (cmd) {
            currentMessage!!.command -> {
                val command = data[1].toUInt()
                when (command) {
                    OTAState.STATUS_CMD_IN_PROGRESS.code -> {
                        // Ignore "in progress" responses.
                        Timber.w("Ignoring IN PROGRESS response")
                    }
                    else -> {
                        processMessage(data)
                    }
                }
            }
            else -> Timber.w("Unexpected message")
        }
    }


    private fun processMessage(data: ByteArray) {
        // A SingleSubject accepts only one success, so further replies before the next send are
        // dropped.
        expectedResponse.onSuccess(OTAMessage(data))
    }


    override fun addNotificator(notificator: INotificator<*>) {
        notificatorList.add(notificator)
    }

    private val notificatorList: ArrayList<INotificator<*>> = ArrayList()

    private fun checkErrorMessage(msg: OTAMessage): Boolean {
        // Only statuses other than completed-OK and in-progress count as errors. errorCode is 0
        // whenever the payload isn't exactly two bytes.
        return currentMessage != null && (msg.errorCode != OTAState.STATUS_CMD_COMPLETED_OK.code &&
                msg.errorCode != OTAState.STATUS_CMD_IN_PROGRESS.code)
    }


    private fun buildError(msg: OTAMessage): java.lang.Exception {
        val errorType: OperationException = MessageErrorResultException(msg.errorCode)
        Timber.d(TAG, "Error type: $errorType")
        return errorType
    }

    /**
     * Only the receive subscription is disposed here.
     */
    override fun close() {
        subscriptions.dispose()
    }

}
