package com.garnelix.ue.centurion.legacy.ble

import com.jakewharton.rxrelay2.PublishRelay
import com.garnelix.ue.centurion.ble.BLEConnection
import com.garnelix.ue.centurion.exception.ConnectionException
import com.garnelix.ue.centurion.exception.OperationTimeOutException
import com.garnelix.ue.centurion.messaging.ConductorRequest
import com.garnelix.ue.centurion.messaging.IConductor
import com.garnelix.ue.centurion.messaging.IMessage
import com.garnelix.ue.centurion.messaging.RequestParams
import com.garnelix.ue.centurion.notificate.INotification
import com.garnelix.ue.centurion.notificate.INotificator
import io.reactivex.Observable
import io.reactivex.Single
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Implementation of communication protocol over BLE channel for legacy speakers: each command is
 * one characteristic write or read.
 */
open class BLEConductor(protected var connection: BLEConnection) : IConductor {

    companion object {
        // Command has 5s for its execution
        const val COMMAND_TIMEOUT = 5000L //ms
    }

    private val notificatorList = ArrayList<INotificator<*>>()

    private val notificationRelay: PublishRelay<INotification> = PublishRelay.create()

    override val observeNotification: Observable<INotification>
        get() = notificationRelay

    override fun postNotification(notification: INotification) {
        notificationRelay.accept(notification)
    }

    override val requestParams: RequestParams
        get() = RequestParams(timeout = COMMAND_TIMEOUT)

    /**
     * Executes the message as a BLE write or read operation, depending on its command. A write
     * emits the message itself once written; a read emits it with the characteristic value as
     * payload.
     */
    override fun execute(request: ConductorRequest): Single<IMessage> {
        val message = request.message as? BLEMessage
            ?: return Single.error(UnsupportedOperationException("Message type is not supported"))
        return Single.defer {
            if (!connection.isConnected()) {
                Timber.e("Can't execute command because device is not connected. Message: $message")
                Single.error<IMessage>(ConnectionException.notConnectedException)
            } else if (message.command.writeOperation) {
                connection.sendData(message.buildCommandData(), message.command.uuid)
                    .toSingle<IMessage> { message }
            } else {
                connection.readData(message.command.uuid)
                    .map<IMessage> { payload -> message.also { it.payload = payload } }
            }
        }
            .timeout(request.params.timeout, TimeUnit.MILLISECONDS, Single.error { OperationTimeOutException(message) })
            .retry { count, throwable -> count < request.params.retryCount && throwable is OperationTimeOutException }
            .doOnSubscribe { Timber.d("Executing start. Message: $message") }
            .doOnSuccess { Timber.d("Execution success. Message: $message") }
            .doOnError { Timber.d("Execution failed. Message: $message, Error: ${it.message}") }
    }

    /**
     * Registers a notificator
     */
    override fun addNotificator(notificator: INotificator<*>) {
        notificatorList.add(notificator)
    }

    override fun close() {
    }
}
