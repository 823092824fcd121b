package speaker

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import com.garnelix.ue.centurion.ble.LegacyBLEAdvertisementInfo
import com.garnelix.ue.centurion.cpp.ble.BLEPowerCommand
import com.garnelix.ue.centurion.cpp.connection.BLECharacteristics
import com.garnelix.ue.centurion.devicedata.BroadcastReceiverStatus
import com.garnelix.ue.centurion.legacy.ble.BLECommand
import java.util.UUID

/*
 * Stands in for the Bluetooth LE side of the speaker device beside [Speaker]:
 * - its GATT table, which the SDK writes its power-on to: legacy BLECommand.POWER_ON with the
 *   phone's address and 1; CPP AUTHORIZE_AND_REMOTE_POWER_CHARACTERISTIC with an AUID and
 *   BLEPowerCommand.POWER_ON, the table carrying a POWER_SERVICE characteristic, which is how the
 *   SDK tells a CPP speaker;
 * - a power-on switches the speaker on and joins it to the phone ([Speaker.link]);
 * - its advertisement, laid out as LegacyBLEAdvertisementInfo reads it (BOOM product id, colour,
 *   battery, volume, receiver status READY when on and POWER_OFF when off, its address).
 */

fun Speaker.gattServices(): List<BluetoothGattService> {
    fun characteristic(uuid: UUID, properties: Int) =
        BluetoothGattCharacteristic(uuid, properties, BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE)
    val service = BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY)
    if (cpp) {
        service.addCharacteristic(characteristic(BLECharacteristics.POWER_SERVICE.uuid, BluetoothGattCharacteristic.PROPERTY_READ))
        service.addCharacteristic(characteristic(BLECharacteristics.AUTHORIZE_AND_REMOTE_POWER_CHARACTERISTIC.uuid, BluetoothGattCharacteristic.PROPERTY_WRITE))
    } else service.addCharacteristic(characteristic(BLECommand.POWER_ON.uuid, BluetoothGattCharacteristic.PROPERTY_WRITE))
    return listOf(service)
}

/** A write to one of the speaker's characteristics; a power-on switches it on and joins it to the phone. */
fun Speaker.onBleWrite(uuid: UUID, value: ByteArray) {
    val powerOn = if (cpp) uuid == BLECharacteristics.AUTHORIZE_AND_REMOTE_POWER_CHARACTERISTIC.uuid && value.size == 7 &&
        value[6] == BLEPowerCommand.POWER_ON.code.toByte()
    else uuid == BLECommand.POWER_ON.uuid && value.size == 7 && value[6].toInt() == 1
    if (powerOn) {
        on = true
        link?.invoke(true)
    }
}

/** The speaker's advertisement (both packets, 50 bytes) as a legacy speaker at [address] sends it. */
fun Speaker.advertisement(address: ByteArray): ByteArray {
    val status = if (on) BroadcastReceiverStatus.READY else BroadcastReceiverStatus.POWER_OFF
    val pid = LegacyBLEAdvertisementInfo.Companion.BLEDevicePID.BOOM.id
    return LegacyBLEAdvertisementInfo.ADVERTISEMENT_FLAGS + LegacyBLEAdvertisementInfo.NAME + LegacyBLEAdvertisementInfo.UUID +
        LegacyBLEAdvertisementInfo.VENDOR_DATA + byteArrayOf((pid shr 8).toByte(), pid.toByte()) +
        state.getValue("QueryDeviceColor") + state.getValue("QueryChargingInfo")[4] + state.getValue("QueryVolume")[0] +
        byteArrayOf((status.code shl 5).toByte(), 0) + ByteArray(7) + ByteArray(16) + address + 0.toByte()
}
