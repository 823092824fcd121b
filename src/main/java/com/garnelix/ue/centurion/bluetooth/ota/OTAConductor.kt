/*
 * Runs OTA commands over an IConnection while tracking one pending request at a time: each command
 * is framed and sent, then the matching frame from the received-data stream completes the waiting
 * Single. currentMessage and expectedResponse are the state shared between the sending path and
 * onDataReceived, and each new send replaces both before any data goes out. Replies carrying a
 * failure status become MessageErrorResultException, timeouts are retried, and a cancel command
 * gets a reply built locally. close disposes the receive and send subscriptions opened at
 * construction.
 */
package com.garnelix.ue.centurion.bluetooth.ota

import com.garnelix.ue.centurion.legacy.spp.ota.OTAState
import android.util.Log

import com.garnelix.ue.centurion.connection.IConnection
import com.garnelix.ue.centurion.connection.Priority
import com.garnelix.ue.centurion.devicedata.MessageErrorResultException
import com.garnelix.ue.centurion.exception.ConnectionException
import com.garnelix.ue.centurion.exception.OperationTimeOutException
import com.garnelix.ue.centurion.log.CLog
import com.garnelix.ue.centurion.messaging.IConductor
import com.garnelix.ue.centurion.messaging.IMessage
import com.garnelix.ue.centurion.messaging.INotificator
import com.garnelix.ue.centurion.ultis.getTAG

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.ReplaySubject

import java.util.concurrent.TimeUnit

import unsigned.toUInt

open class OTAConductor(connection: IConnection) : IConductor {

    /**
     * Non-OTA messages are rejected up front; the connection check sits inside flatMap, so it runs
     * again on every retry.
     */
    override fun executeCommand(message: IMessage, priority: Priority): Single<IMessage> {
        if (message !is OTAMessage) {
            return Single.error(UnsupportedOperationException("Message type is unsupported"))
        }
        return Single.just(message)
                .flatMap {
                    if (!connection.isConnected) {
                        CLog.e(getTAG(this), "Can't execute command because device is not connected. OTACommand: ${message.commandName}")
                        return@flatMap Single.error<OTAMessage>(ConnectionException(ConnectionException.MESSAGE_CONNECTION_IS_NOT_CONNECTED))
                    }
                    if (message.command == OTACommand.OTA_CANCEL.code) {
                        // Cancel is not answered by the device, so a completed response is produced locally
                        connection
                                .sendData(message.buildCommandData())
                                .andThen(Single.just(OTAMessage(OTACommand.OTA_CANCEL.code, byteArrayOf(0x00, 0x00))))
                    } else {
                        sendMessageAndWaitResponse(it, COMMAND_TIMEOUT)
                    }
                }
                .flatMap { if (checkErrorMessage(it)) Single.error<IMessage>(buildError(it)) else Single.just<IMessage>(it) }
                .retry({ integer, throwable -> integer < RETRY_COUNTER && throwable is OperationTimeOutException })
                .doOnSubscribe({
                    CLog.d(getTAG(this), "Executing start. OTACommand: ${message.commandName}")
                }).doOnSuccess({
                    CLog.d(getTAG(this), "Execution success. OTACommand: ${message.commandName}")
                }).doOnError({ e ->
                    CLog.d(getTAG(this), "Execution failed. OTACommand: ${message.commandName}", e)
                })
    }

    protected var connection: IConnection
    /**
     * Replaced for each request so that an earlier reply cannot satisfy a new wait; replay keeps a
     * reply that arrives before firstOrError subscribes.
     */
    private var expectedResponse = ReplaySubject.create<OTAMessage>()
    private val notificatorList = ArrayList<INotificator<*>>()
    private val subscriptions = CompositeDisposable()
    /**
     * Command awaiting its reply; onDataReceived matches incoming frames against it.
     */
    private var currentMessage: OTAMessage? = null

    init {
        this.connection = connection

        val disposablesDataTransfer = this.connection.dataReceiveObservable
                .subscribe {
                    onDataReceived(it)
                }

        val disposablesDataSent = this.connection.dataSentObservable
                .subscribe {
                    onDataSent(it)
                }

        subscriptions.add(disposablesDataTransfer)
        subscriptions.add(disposablesDataSent)
    }

    /**
     * Execute Ota command and wait for response
     * @param message command to send
     * @param timeout in millisecond
     */
    private fun sendMessageAndWaitResponse(message: OTAMessage, timeout: Long): Single<OTAMessage> {
        // Both are set before sending, because the reply can arrive while sendData is still
        // completing.
        currentMessage = message
        expectedResponse = ReplaySubject.create()
        return connection
                .sendData(message.buildCommandData())
                .andThen(expectedResponse
                        .firstOrError()
                        .timeout(timeout, TimeUnit.MILLISECONDS,
                                Single.error(OperationTimeOutException(message.buildCommandData()))))
    }

    private fun onDataReceived(data: ByteArray) {
        val currentCommand = currentMessage
        if (currentCommand != null) {
            // RUN_DFU replies are passed on without checking the echoed command byte.
            if (currentCommand.command == OTACommand.RUN_DFU.code) {
                processMessage(data)
            } else if (data.size > 1 && data[0].toUInt() == currentCommand.command) {
                // An in-progress status is dropped so that the wait continues until a final status
                // arrives or the timeout expires.
                if (data[1].toUInt() == OTAState.STATUS_CMD_IN_PROGRESS.code) {
                    Log.w(getTAG(this), "Ignoring IN PROGRESS response")
                } else {
                    processMessage(data)
                }
            } else {
                Log.w(getTAG(this), "Unexpected message")
            }
        } else {
            CLog.w(getTAG(this), "Message received without expected result")
        }
    }

    private fun onDataSent(data: ByteArray) {

    }

    private fun processMessage(data: ByteArray) {
        expectedResponse.onNext(OTAMessage(data))
    }

    override fun addNotificator(notificator: INotificator<*>) {
        notificatorList.add(notificator)
    }

    /**
     * True when a request is pending and the status is neither OK nor in progress; messages whose
     * payload is not exactly two bytes read as status 0 and pass.
     */
    private fun checkErrorMessage(msg: OTAMessage): Boolean = currentMessage != null
            && msg.errorCode != OTAState.STATUS_CMD_COMPLETED_OK.code && msg.errorCode != OTAState.STATUS_CMD_IN_PROGRESS.code

    private fun buildError(msg: OTAMessage): Exception {
        val exception: Exception = MessageErrorResultException(msg.errorCode)
        CLog.d(getTAG(this), "Error type: $exception")
        return exception
    }

    override fun close() {
        subscriptions.dispose()
    }

    companion object {
        const val COMMAND_TIMEOUT = 7000L
        const val RETRY_COUNTER = 3
    }
}
