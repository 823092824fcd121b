/*
 * Each of the two functions opens a new BLE connection to the device at address, discovers its
 * GATT services and checks whether any characteristic matches the power-service UUID. A match
 * selects the CPP variant of the command; otherwise the legacy variant runs, which also receives
 * the host MAC. On failure the connection is closed if still open and the original error is
 * re-emitted. On success the connection is closed and any disconnect error is ignored.
 */
@file:JvmName("BLEUtilsKt")

package com.garnelix.ue.howhigh.utils

import com.garnelix.ue.centurion.ble.BLEConnection
import com.garnelix.ue.centurion.cpp.ble.powerOnCPPDevice
import com.garnelix.ue.centurion.cpp.ble.triggerConnectionCPPDevice
import com.garnelix.ue.centurion.cpp.connection.BLECharacteristics
import com.garnelix.ue.centurion.exception.ConnectionException
import com.garnelix.ue.centurion.legacy.ble.powerOnLegacyDevice
import com.garnelix.ue.centurion.legacy.ble.triggerConnectionLegacyDevice
import com.garnelix.ue.centurion.utils.MAC
import com.polidea.rxandroidble2.RxBleClient
import io.reactivex.Completable
import io.reactivex.Single

fun powerOnDevice(
    address: MAC, host: MAC,
    rxBleClient: RxBleClient
): Completable {
    val connection = BLEConnection(
        address,
        rxBleClient
    )
    return connection.connect().andThen(
        Single.defer {
            // Deferred so bleConnection is read only after connect completes; if it is still null,
            // the chain fails with the not-connected exception instead of emitting nothing.
            connection.bleConnection?.discoverServices()
                ?.map { rxBleDeviceServices -> rxBleDeviceServices.bluetoothGattServices.any { service -> service.characteristics.any { characteristic -> characteristic.uuid == BLECharacteristics.POWER_SERVICE.uuid } } }
                ?: Single.error(ConnectionException.notConnectedException)
        }
    )
        .flatMapCompletable { hasPowerService ->
            if (hasPowerService) {
                connection.powerOnCPPDevice()
            } else {
                // Only the legacy path needs the host MAC.
                powerOnLegacyDevice(connection, host)
            }
        }
        .onErrorResumeNext { error: Throwable ->
            if (connection.isConnected()) {
                // A failure of this disconnect would replace the original error.
                connection.disconnect()
                    .andThen(Completable.error(error))
            } else {
                Completable.error(error)
            }
        }
        .andThen(
            Completable.defer {
                // Reached only when the command succeeded, since an error from onErrorResumeNext
                // skips andThen; onErrorComplete keeps a failed disconnect from failing the
                // finished command.
                connection.disconnect()
                    .onErrorComplete()
            }
        )
}

fun triggerBTConnectionOnDevice(
    address: MAC,
    host: MAC, forced: Boolean, rxBleClient: RxBleClient
): Completable {
    val connection = BLEConnection(
        address,
        rxBleClient
    )

    return connection.connect()
        .andThen(
            Single.defer {
                // Same power-service check as powerOnDevice, so one device picks the same variant
                // for both commands.
                connection.bleConnection?.discoverServices()
                    ?.map { rxBleDeviceServices -> rxBleDeviceServices.bluetoothGattServices.any { service -> service.characteristics.any { characteristic -> characteristic.uuid == BLECharacteristics.POWER_SERVICE.uuid } } }
                    ?: Single.error(ConnectionException.notConnectedException)
            }
        )
        .flatMapCompletable { hasPowerService ->
            if (hasPowerService) {
                // forced is passed unchanged to both variants.
                connection.triggerConnectionCPPDevice(forced)
            } else {
                triggerConnectionLegacyDevice(connection, host, forced)
            }
        }
        .onErrorResumeNext { error: Throwable ->
            if (connection.isConnected()) {
                connection.disconnect()
                    .andThen(Completable.error(error))
            } else {
                Completable.error(error)
            }
        }
        .andThen(
            Completable.defer {
                connection.disconnect()
                    .onErrorComplete()
            }
        )
}
