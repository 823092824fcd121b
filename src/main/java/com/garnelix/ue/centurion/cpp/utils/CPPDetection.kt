/*
 * Checks whether a BLE connection offers the CPP primary service by discovering its GATT services
 * and comparing their UUIDs.
 */
package com.garnelix.ue.centurion.cpp.utils

import com.garnelix.ue.centurion.ble.BLEConnection
import com.garnelix.ue.centurion.cpp.connection.BLECharacteristics
import io.reactivex.Single

/**
 * A speaker speaks CPP over BLE when it offers the CPP primary GATT service.
 */
fun BLEConnection.isCPP(): Single<Boolean> {
    // When there is no underlying connection, the answer is false and no discovery is run.
    val connection = bleConnection ?: return Single.just(false)
    return connection.discoverServices()
        .map { services -> services.bluetoothGattServices.any { it.uuid == BLECharacteristics.PRIMARY_SERVICE.uuid } }
}
