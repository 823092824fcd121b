package com.garnelix.ue.centurion.cpp.ble

import com.garnelix.ue.centurion.ble.BLEConnection
import com.garnelix.ue.centurion.cpp.connection.BLECharacteristics
import com.garnelix.ue.centurion.utils.DataPacker
import com.garnelix.ue.centurion.utils.MAC
import com.polidea.rxandroidble2.RxBleClient
import io.reactivex.Completable
import unsigned.toUByte

/** Power on a device with the given **address**. Returns **Completable** of the connection */
fun powerOnCPPDevice(address: MAC, rxBleClient: RxBleClient): Completable {
    // A new connection per call; it is connected before the power-on packet is written.
    val connection = BLEConnection(address, rxBleClient)
    return connection.connect()
        .andThen(Completable.defer { connection.powerOnCPPDevice() })
}

/**
 * Power on CPP device.
 *
 * @param AUID value of AUID
 * @return Completable signaling the command is sent
 */
fun BLEConnection.powerOnCPPDevice(
    AUID: ByteArray = byteArrayOf(2, 2, 2, 2, 2, 2)
): Completable {
    // Packet is the 6-byte AUID followed by one command byte, 7 bytes with the default AUID.
    val data = DataPacker()
        .add(AUID)
        .add(BLEPowerCommand.POWER_ON.code.toUByte())
        .build()
    // Completes once the packet is written to the authorize and remote power characteristic.
    return sendData(
        data = data,
        characteristic = BLECharacteristics.AUTHORIZE_AND_REMOTE_POWER_CHARACTERISTIC.uuid
    )
}

/**
 * Trigger/force the remote device to trigger a connection; i.e. start advertising/power on
 */
fun BLEConnection.triggerConnectionCPPDevice(
    forced: Boolean = false,
    AUID: ByteArray = byteArrayOf(2, 2, 2, 2, 2, 2)
): Completable {
    // The forced flag has no effect here; this always sends the power-on command.
    return powerOnCPPDevice(AUID)
}
