/*
 * Runs BLE messages over a BLEConnection as reactive requests and relays notifications to
 * subscribers. execute checks the message type and connection state when subscribed. It then
 * writes through writeMessage or reads through readMessage, chosen by the command's writeOperation
 * flag, and applies the request's timeout to that operation. Both paths store the message in
 * currentMessage before calling the connection. Posted notifications go to a hot relay that only
 * reaches observers subscribed at that moment.
 */
package com.garnelix.ue.centurion.legacy.ble

import com.jakewharton.rxrelay2.PublishRelay
import com.garnelix.ue.centurion.ble.BLEConnection
import com.garnelix.ue.centurion.exception.ConnectionException
import com.garnelix.ue.centurion.log.CLog
import com.garnelix.ue.centurion.messaging.ConductorRequest
import com.garnelix.ue.centurion.messaging.IConductor
import com.garnelix.ue.centurion.messaging.IMessage
import com.garnelix.ue.centurion.messaging.RequestParams
import com.garnelix.ue.centurion.notificate.INotification
import com.garnelix.ue.centurion.notificate.INotificator
import com.garnelix.ue.centurion.ultis.getTAG
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit

/**
 * Implementation of communication protocol over BLE channel
 */
open class BLEConductor(protected var connection: BLEConnection) : IConductor {

    companion object {
        // Command has 5s for its execution
        const val COMMAND_TIMEOUT = 5000L //ms
    }

    private val notificatorList = ArrayList<INotificator<*>>()

    private var currentMessage: BLEMessage? = null

    /**
     * PublishRelay never terminates and keeps no history, so a notification posted before anyone
     * subscribes is lost.
     */
    private val notificationRelay: PublishRelay<INotification> = PublishRelay.create()

    override val observeNotification: Observable<INotification>
        get() = notificationRelay

    override fun postNotification(notification: INotification) = notificationRelay.accept(notification)

    /**
     * A new instance is built on each read with the 5000 ms default; execute itself uses the
     * timeout carried by the request, not this value.
     */
    override val requestParams: RequestParams
        get() = RequestParams(timeout = COMMAND_TIMEOUT)

    /**
     * Executes the message as a BLE write or read operation, depending on its command.
     */
    override fun execute(request: ConductorRequest): Single<IMessage> {
        val message = request.message
        // A message that is not a BLEMessage skips all logging and fails with the not-connected
        // error.
        return (message as? BLEMessage)?.let {
            // Wrapping in Single.just and flatMap defers the connection check to subscription
            // time, so it runs again on every subscribe, not once when execute is called.
            Single.just(it).flatMap {
                if (connection.isConnected()) {
                    if ((message as BLEMessage).command.writeOperation) {
                        writeMessage(it).toSingle { message }
                                .timeout(request.params.timeout, TimeUnit.MILLISECONDS)
                    } else {
                        // The bytes read are stored in the same message's payload, so the caller
                        // gets back the mutated message object.
                        readMessage(it).flatMap { payload ->
                            message.payload = payload
                            Single.just(message as IMessage)
                        }.timeout(request.params.timeout, TimeUnit.MILLISECONDS)
                    }
                } else {
                    CLog.e(getTAG(this), "Can't execute command because device is not connected. Command: ${message.commandName}")
                    Single.error<IMessage>(ConnectionException.notConnectedException)
                }
            }.doOnSubscribe {
                CLog.d(getTAG(this), "Executing start. Command: ${message.commandName}")
            }.doOnSuccess {
                CLog.d(getTAG(this), "Execution success. Command: ${message.commandName}")
            }.doOnError { t ->
                CLog.d(getTAG(this), "Execution failed. Command: ${message.commandName}, Error:${t.message}")
            }
        } ?: Single.error(ConnectionException.notConnectedException)
    }

    internal fun writeMessage(message: BLEMessage): Completable {
        currentMessage = message
        return connection.sendData(message.buildCommandData(), message.command.uuid)
    }

    internal fun readMessage(message: BLEMessage): Single<ByteArray> {
        currentMessage = message
        return connection.readData(message.command.uuid)
    }

    /**
     * Registers a notificator
     */
    override fun addNotificator(notificator: INotificator<*>) {
        this.notificatorList.add(notificator)
    }

    override fun close() {

    }
}
