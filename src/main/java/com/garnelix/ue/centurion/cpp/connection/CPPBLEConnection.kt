/*
 * Wraps a BLEConnection in the AbstractConnection interface. Address, type, suspend flag,
 * connected state, disconnect and reads are passed straight to the wrapped connection. After a
 * successful connect it requests a larger MTU and subscribes to notifications on three
 * characteristics, keeping all of these subscriptions in one shared CompositeDisposable that is
 * cleared when the wrapped connection reports DISCONNECTED. Outgoing data goes to the write
 * characteristic, and notifications on that characteristic are passed on as received data. A
 * long-response notification carries only a size; the payload is then read from that
 * characteristic and passed on at that size.
 */
package com.garnelix.ue.centurion.cpp.connection

import com.garnelix.ue.centurion.ble.BLEConnection
import com.garnelix.ue.centurion.connection.AbstractConnection
import com.garnelix.ue.centurion.connection.ConnectionState
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.utils.CenturionSchedulerProvider
import com.garnelix.ue.centurion.utils.bytesToInt
import com.garnelix.ue.centurion.utils.toFancyHexString
import com.polidea.rxandroidble2.NotificationSetupMode
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber
import java.util.Arrays
import java.util.Locale

class CPPBLEConnection(val connection: BLEConnection)
    : AbstractConnection() {

    private val FLAG_POWER_ON: Byte = 0xFF.toByte()
    private val FLAG_POWER_OFF: Byte = 0xAA.toByte()
    private val FLAG_AUTHENTICATE: Byte = 0x42



    override fun getAddress(): String = connection.address

    override fun getConnectionType(): ConnectionType = connection.connectionType

    override fun isSuspendable(): Boolean {
        return connection.isSuspendable
    }

    override fun setSuspendable(value: Boolean) {
        connection.isSuspendable = value
    }

    override fun isConnected(): Boolean {
        return connection.isConnected
    }

    /**
     * Requested after every successful connect; a failed request only reaches the empty error
     * handler, so the connection stays usable at the default MTU.
     */
    internal val MTU_SIZE = 512

    /**
     * Holds the MTU request and the three notification subscriptions; clear() disposes them while
     * keeping the container usable for the next connect.
     */
    internal var subscriptions = CompositeDisposable()

    override fun connect(): Completable {
        // Setup runs in doOnComplete, so it happens only after the wrapped connect completes, once
        // per subscriber of the returned Completable; if bleConnection is null, no notifications
        // are set up.
        return connection.connect().doOnComplete {
            connection.bleConnection?.let {
                var mtuSubscription = it.requestMtu(MTU_SIZE)
                        .subscribe({
                            Timber.d("MTU changed to " + MTU_SIZE)
                        }, {
                        })

                // setupNotification emits an Observable of notification values; flatMap flattens
                // it so each notification's bytes reach the handler directly.
                var observable = it.setupNotification(BLECharacteristics.WRITE_CHARACTERISTIC.uuid, NotificationSetupMode.COMPAT)
                        .flatMap { it }
                        .subscribe({ value ->
                            onWriteCharacteristicNotification(value)
                        }, {
                            Timber.e("Subscription error")
                        })

                var subscription2 = it.setupNotification(BLECharacteristics.LONG_RESPONSE_CHARACTERISTIC.uuid, NotificationSetupMode.COMPAT)
                        .flatMap { it }
                        .subscribe({ value ->
                            onLongResponseCharacteristicNotification(value)
                        }, {
                            Timber.e("Subscription error")
                        })

                var subscription3 = it.setupNotification(BLECharacteristics.AUTHORIZE_AND_REMOTE_POWER_CHARACTERISTIC.uuid, NotificationSetupMode.COMPAT)
                        .flatMap { it }
                        .subscribe({ value ->
                            onAuthorizeCharactersticChanged(value)
                        }, {
                            Timber.e("Subscription error")
                        })

                subscriptions.addAll(mtuSubscription,observable,subscription2,subscription3)
            }

            // Clearing on DISCONNECTED drops the notification subscriptions tied to the lost link,
            // so a later connect registers fresh ones.
            connection.connectionStateChangeObservable.filter{ connectionState -> connectionState==ConnectionState.DISCONNECTED
            }.subscribe{
                this.subscriptions.clear()
            }

        }
    }

    override fun disconnect(): Completable {
        return connection.disconnect()
    }

    override fun sendData(data: ByteArray, param: Map<String, String?>): Completable {
        // onDataSent fires only after the write to the characteristic completes, not when the
        // Completable is subscribed.
        return connection.sendData(data, BLECharacteristics.WRITE_CHARACTERISTIC.uuid)
                .doOnSubscribe { Timber.d("Sending data to Address " + this.address) }
                .doOnComplete { onDataSent(data) }
    }

    override fun readData(param: Map<String, String?>): Single<ByteArray> {
       return connection.readData(param)
    }

    internal fun onWriteCharacteristicNotification(value: ByteArray) {
        Timber.d("Address: %s Write characteristic notified: %s", this.address, toFancyHexString(value))
        // dispatch received data to listeners..
        onDataReceived(value)
    }

    /**
     * The notification must hold at least two bytes, or reading value[1] throws; its first two
     * bytes, with two zero bytes ahead of them, form the size passed to the read.
     */
    internal fun onLongResponseCharacteristicNotification(value: ByteArray) {
        Timber.d("Address: %s Long response characteristic notified: %s", this.address, toFancyHexString(value))
        // the first two bytes hold the response size

        val responseSize = bytesToInt(0x0, 0x0, value[0], value[1])

        // read the data from the characteristic with identified size
        readLongResponseData(responseSize)
    }

    private fun readLongResponseData(responseSize: Int) {
        Timber.d(String.format(Locale.US, "Address: %s Read long response: %d", this.address, responseSize))

        // read the data from the characteristic with identified size

        connection.bleConnection?.let {
            // Arrays.copyOf cuts or zero-pads the read bytes to responseSize, so with size 3 a
            // 5-byte read delivers its first 3 bytes, and a 2-byte read gets one trailing zero.
            it.readCharacteristic(BLECharacteristics.LONG_RESPONSE_CHARACTERISTIC.uuid)
                    .subscribeOn(CenturionSchedulerProvider.io)
                    .observeOn(CenturionSchedulerProvider.io).subscribe({ data ->
                        Arrays.copyOf(data, responseSize).run {
                            onDataReceived((this))
                        }
                    }, { e -> Timber.w("Failed to read long response characteristic. Error: " + e.message) })
        }
    }

    internal fun onAuthorizeCharactersticChanged(bytes: ByteArray) {

    }


}
