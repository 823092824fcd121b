/*
 * Sends framed commands over an IConnection, waits for one matching reply, acknowledges it and
 * retries on timeout, while also routing every incoming frame to the pending request, to
 * notificators or to an unexpected-message handler. The send path and the receive path share
 * mCurrentMessage, mCurrentRequest and mExpectedResponse. sendMessageAndWaitResponse sets them
 * before sending, so frames parsed later in onDataReceived are matched against the newest request.
 * Notificator output and posted notifications are both merged into one relay that observers read.
 */
package com.garnelix.ue.centurion.legacy.spp.centurion

import com.jakewharton.rxrelay2.PublishRelay
import com.garnelix.ue.centurion.connection.IConnection
import com.garnelix.ue.centurion.legacy.devicedata.AckResponse
import com.garnelix.ue.centurion.exception.MessageErrorResultException
import com.garnelix.ue.centurion.exception.ConnectionException
import com.garnelix.ue.centurion.exception.OperationTimeOutException
import com.garnelix.ue.centurion.log.CLog
import com.garnelix.ue.centurion.messaging.ConductorRequest
import com.garnelix.ue.centurion.messaging.IConductor
import com.garnelix.ue.centurion.messaging.IMessage
import com.garnelix.ue.centurion.messaging.RequestParams
import com.garnelix.ue.centurion.notificate.INotification
import com.garnelix.ue.centurion.notificate.INotificator
import com.garnelix.ue.centurion.legacy.notification.CenturionNotificator
import com.garnelix.ue.centurion.ultis.getByte
import com.garnelix.ue.centurion.ultis.TAG
import com.garnelix.ue.centurion.ultis.twoBytesToInt
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.ReplaySubject
import java.util.Arrays
import java.util.concurrent.TimeUnit
import unsigned.toUInt

open class CenturionConductor(mConnection: IConnection) : IConductor {

    companion object {

        /**
         * Timeout in milliseconds and retry count that requestParams hands to callers building a
         * ConductorRequest.
         */
        var CENTURION_COMMAND_TIMEOUT = 7000L
            private set
        var RETRY_COUNTER = 3
            private set

        /**
         * An ACK payload holds the acknowledged command id in two bytes, then one status byte, the
         * same layout sendAck writes.
         */
        var ACK_MESSAGE_PAYLOAD_LENGTH = 3
            private set
    }

    protected var mConnection: IConnection

    private var mSubscription = CompositeDisposable()

    /**
     * Replaced for every attempt. A ReplaySubject keeps a reply that arrives before take(1)
     * subscribes, so a fast reply is not lost.
     */
    private var mExpectedResponse: ReplaySubject<CenturionMessage> = ReplaySubject.create()

    private val mNotificatorList = ArrayList<INotificator<*>>()

    private val notificationRelay: PublishRelay<INotification> = PublishRelay.create()

    override val observeNotification: Observable<INotification>
        get() = notificationRelay

    override fun postNotification(notification: INotification) = notificationRelay.accept(notification)

    override val requestParams: RequestParams
        get() = RequestParams(timeout = CENTURION_COMMAND_TIMEOUT, retryCount = RETRY_COUNTER)

    init {
        this.mConnection = mConnection

        // Both subscriptions live in mSubscription and stop when close is called.
        mSubscription.add(mConnection.dataReceiveObservable.subscribe { bytes: ByteArray -> onDataReceived(bytes) })

        mSubscription.add(mConnection.dataSentObservable.subscribe { bytes: ByteArray -> onDataSent(bytes) })
    }

    override fun execute(request: ConductorRequest): Single<IMessage> {
        val message = request.message
        if (message !is CenturionMessage)
            return Single.error(UnsupportedOperationException("Message type is unsupported"))
        return Single
            .just(message)
            .flatMap { message: CenturionMessage ->
                when (mConnection.isConnected()) {
                    false -> {
                        CLog.e(this.TAG, "Can't execute command because device is not connected. CenturionCommand: " + message.commandName)
                        Single.error(ConnectionException.notConnectedException)
                    }
                    // This runs inside flatMap, so each retry resubscribes and sends the command
                    // again with a fresh subject.
                    true -> sendMessageAndWaitResponse(request, message, request.params.timeout)
                }
            }
            .flatMap<IMessage> { message: CenturionMessage ->
                when {
                    // An ACK with a non-OK status for the pending command fails the Single. This
                    // check comes first, so error replies are never acknowledged.
                    this.checkErrorMessage(message) -> Single.error(buildError(message))
                    // A reply that is not itself an ACK is acknowledged before it is emitted. If
                    // sending the ACK fails, the whole Single fails.
                    message.commandId != CenturionCommand.Acknowledge.code -> {
                        sendAck(message.commandId)
                            .andThen(Single.just(message))
                    }
                    else -> Single.just(message)
                }
            }
            .retry { count: Int, throwable: Throwable ->
                count < request.params.retryCount && throwable is OperationTimeOutException
            }
            .doOnSubscribe { disposable: Disposable ->
                CLog.d(this.TAG, "Executing start. CenturionCommand: " + message.commandName)
            }
            .doOnSuccess { centurionMessage: IMessage ->
                CLog.d(this.TAG, "Execution success. CenturionCommand: " + message.commandName)
            }
            .doOnError { throwable: Throwable ->
                CLog.d(this.TAG, "Execution failed. CenturionCommand: " + message.commandName + ". Error: " + throwable)
            }
    }

    private fun sendMessageAndWaitResponse(
        request: ConductorRequest,
        message: CenturionMessage,
        timeout: Long
    ): Single<CenturionMessage> {

        mCurrentMessage = message
        mCurrentRequest = request
        // A fresh subject stops a late reply to an earlier attempt from completing this one.
        mExpectedResponse = ReplaySubject.create()

        // The timeout only starts after sendData completes, so slow sending does not use up the
        // reply window.
        return mConnection.sendData(message.buildCommandData())
            .andThen(
                mExpectedResponse
                    .take(1)
                    .singleOrError()
                    .timeout(
                        timeout,
                        TimeUnit.MILLISECONDS,
                        Single.error(OperationTimeOutException(message)
                        )
                    )
            )
    }

    private var mCurrentMessage: CenturionMessage? = null

    private var mCurrentRequest: ConductorRequest? = null

    private fun onDataReceived(data: ByteArray) {
        val dataSize = data.size

        // Byte 0 of a frame is the length of the rest of the frame. For example, a 6-byte buffer
        // starting with 2 is longer than 3, so it is split into two 3-byte frames.
        if (dataSize > data[0].toUInt() + 1) {
            // Data may hold multiple msgs in a byte[]
            var currentIndex = 0
            var previousMessage = byteArrayOf()
            while (currentIndex < dataSize) {
                val length = data[currentIndex].toUInt() + 1
                val message = ByteArray(length)
                try {
                    // If a trailing frame claims more bytes than remain, the rest of the buffer is
                    // dropped. Frames already processed stay processed.
                    System.arraycopy(data, currentIndex, message, 0, message.size)
                } catch (e: ArrayIndexOutOfBoundsException) {
                    return
                }

                // Only adjacent identical frames are skipped. A repeat separated by another frame
                // is processed again.
                if (Arrays.equals(previousMessage, message)) {
                    CLog.i(this.TAG, "previous msg and this msg are same, do not notify")
                } else {
                    processMessage(message)
                }

                currentIndex += message.size

                previousMessage = message
            }

        } else {
            processMessage(data)
        }
    }

    /**
     * Processes only one message.
     */
    private fun processMessage(data: ByteArray) {
        // Frames shorter than the command id header, or whose length byte does not equal size
        // minus 1, are only logged and never acknowledged.
        if (data.size < CenturionMessage.COMMAND_MIN_SIZE) {
            processUnexpectedMessage(data)
            return
        }

        if (data[0].toUInt() != data.size - 1) {
            processUnexpectedMessage(data)
            return
        }

        val msg = CenturionMessage(data)

        // The order matters: a frame that matches the pending request is never passed to
        // notificators, and only frames that nothing claims are treated as unexpected.
        when {
            processExpectedErrorMessage(msg) ->
                CLog.d(this.TAG, "Expected message error received. Check whether  it is a response for a request")
            processExpectedMessage(msg) -> CLog.d(this.TAG, "Expected message received")
            processNotifications(msg) -> CLog.d(this.TAG, "Notification received")
            else -> processUnexpectedMessage(msg)
        }
    }

    private fun onDataSent(bytes: ByteArray) {
    }

    override fun addNotificator(notificator: INotificator<*>) {
      mNotificatorList.add(notificator)
      // Everything the notificator emits is forwarded into notificationRelay until close.
      mSubscription.add(notificator.observeNotification.subscribe(notificationRelay))
    }

    private fun checkErrorMessage(msg: CenturionMessage): Boolean {

        // This is true only for an ACK whose payload names the pending command id and whose status
        // byte is not OK.
        if (mCurrentMessage != null
            && msg.commandId == CenturionCommand.Acknowledge.code
            && msg.payload.size == ACK_MESSAGE_PAYLOAD_LENGTH
            && mCurrentMessage!!.commandId == twoBytesToInt(msg.payload[0], msg.payload[1])
            && msg.payload[2].toUInt() != AckResponse.OK.code
        )
            return true
        return false

    }

    private fun checkExpectedMessage(msg: CenturionMessage): Boolean {

        // A reply matches when the pending request's response check rule accepts it.
        if (mCurrentMessage != null && mCurrentRequest!!.expectedResult(msg))
            return true
        return false
    }

    private fun buildError(data: ByteArray): Exception {
        val cause: Int = data[3].toUInt()
        val error = MessageErrorResultException(cause)
        CLog.d(this.TAG, "Error type: $error")
        return error
    }

    private fun buildError(msg: CenturionMessage): Exception {

        // third octet contains error
        val cause: Int = msg.payload[2].toUInt()
        val error = MessageErrorResultException(cause)
        CLog.d(this.TAG, "Error type: $error")

        return error

    }

    private fun processExpectedErrorMessage(message: CenturionMessage): Boolean {
        if (checkErrorMessage(message)) {
            // The frame is emitted as a reply, and execute turns it into the error.
            mExpectedResponse.onNext(message)
            return true
        }
        return false

    }

    private fun processExpectedMessage(message: CenturionMessage): Boolean {
        if (checkExpectedMessage(message)) {
            mExpectedResponse.onNext(message)
            return true
        }
        return false
    }

    private fun processNotifications(message: CenturionMessage): Boolean {
        for (notificator in mNotificatorList) {
            try {
                // Only CenturionNotificator instances are asked. The first one that accepts the
                // frame claims it and triggers a fire-and-forget ACK whose errors are ignored.
                if (notificator is CenturionNotificator && notificator.processNotification(message)) {
                    sendAck(message.commandId)
                        .subscribe({}, {})
                    return true
                }
            } catch (e: Exception) {
                // A throwing notificator is logged and the next one is tried, so one failure does
                // not block the others.
                CLog.e(this.TAG, "Notificator ${notificator.TAG} failed to process $message", e)
            }
        }
        return false
    }

    private fun processUnexpectedMessage(data: ByteArray) {
        CLog.d(this.TAG, "Unexpected message received. Message: {$data.toFancyHexString()}")
    }

    private fun processUnexpectedMessage(message: CenturionMessage) {
        CLog.d(this.TAG,"Unexpected message received. Message: $message" )
        // Well-formed frames that nothing claims are still acknowledged, without waiting for the
        // send and without handling errors.
        sendAck(message.commandId)
            .subscribe({}, {})
    }

    /**
     * Builds an ACK with the command id bytes in the order buildCommandData uses, plus OK status.
     * Three payload bytes plus two id bytes give a 6-byte frame starting with 5.
     */
    private fun sendAck(commandId: Int): Completable {
        CLog.d(this.TAG,"Send ACK")

        return mConnection.sendData(
            CenturionMessage(
                CenturionCommand.Acknowledge.code,
                false,
                0,
                byteArrayOf(
                    commandId.getByte(1),
                    commandId.getByte(0),
                    AckResponse.OK.code.toByte()
                )
            ).buildCommandData()
        )
    }

    override fun close(){
        // This stops receive handling and notificator forwarding. A Single already returned by
        // execute is not disposed here.
        mSubscription.dispose()
    }


}
