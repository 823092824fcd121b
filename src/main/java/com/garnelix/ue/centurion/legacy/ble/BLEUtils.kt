package com.garnelix.ue.centurion.legacy.ble

import com.garnelix.ue.centurion.ble.BLEConnection
import com.garnelix.ue.centurion.legacy.utils.DataPacker
import com.garnelix.ue.centurion.utils.MAC
import io.reactivex.Completable

/**
 * Power on a legacy device: the host address and the power-on flag written to its power-on
 * characteristic.
 */
fun powerOnLegacyDevice(connection: BLEConnection, host: MAC): Completable =
    connection.sendData(DataPacker().add(host.bytes).add(1.toByte()).build(), BLECommand.POWER_ON.uuid)

/**
 * Trigger the remote device to connect; a legacy device does so when powered on.
 */
fun triggerConnectionLegacyDevice(connection: BLEConnection, host: MAC, forced: Boolean): Completable =
    powerOnLegacyDevice(connection, host)
