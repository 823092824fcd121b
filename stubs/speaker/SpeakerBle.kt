// Stand-in for the Bluetooth LE side of the speaker device: its GATT table and its advertisement (see below).
package speaker

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import com.garnelix.ue.centurion.ble.BLEAdvertisementInfo
import com.garnelix.ue.centurion.ble.LegacyBLEAdvertisementInfo
import com.garnelix.ue.centurion.cpp.ble.BLEPowerCommand
import com.garnelix.ue.centurion.cpp.connection.BLECharacteristics
import com.garnelix.ue.centurion.devicedata.BroadcastReceiverStatus
import com.garnelix.ue.centurion.legacy.ble.BLEBroadcasterAddressCommand
import com.garnelix.ue.centurion.legacy.ble.BLECommand
import java.util.UUID

/*
 * Stands in for the Bluetooth LE side of the speaker device beside [Speaker]:
 * - its GATT table, which the SDK writes its power-on to: legacy BLECommand.POWER_ON with the
 *   phone's address and 1; CPP AUTHORIZE_AND_REMOTE_POWER_CHARACTERISTIC with an AUID and
 *   BLEPowerCommand.POWER_ON, the table carrying a POWER_SERVICE characteristic, which is how the
 *   SDK tells a CPP speaker;
 * - a power-on switches the speaker on and joins it to the phone ([Speaker.link]);
 * - legacy: the NAME, SERIAL, COLOR (low byte first) and FW_VERSION characteristics read what is
 *   stored for the matching SPP query; a write to BROADCASTER_ADDRESS (broadcaster's address,
 *   JOIN or LEAVE, audio option) is stored under "BLE BROADCASTER_ADDRESS"; a switched-off
 *   speaker refuses it with GATT status 4, which the SDK reads as powered off;
 * - its advertisement, laid out as LegacyBLEAdvertisementInfo reads it (BOOM product id, colour,
 *   battery, volume, receiver status POWER_OFF when off, PLAYING_THIS_BROADCAST with the
 *   broadcaster's address once joined, else READY, its address); a CPP speaker's as
 *   BLEAdvertisementInfo reads it (product id 0: its type has no BLEPid; the colour of its
 *   HARDWARE_INFO, battery, volume, the powered flag while on, its address).
 */

/** Reachable over BLE: on, or off with its BLE standby (legacy QueryBLEState, CPP BLE_REMOTE_ON) on. */
fun Speaker.listening(): Boolean = on || (state["QueryBLEState"] ?: state["RemotePowerSet.BLE_REMOTE_ON"])?.get(0) == 1.toByte()

fun Speaker.gattServices(): List<BluetoothGattService> {
    fun characteristic(uuid: UUID, properties: Int) =
        BluetoothGattCharacteristic(uuid, properties, BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE)
    // Each call makes a new random service UUID, whereas a real GATT server keeps its service
    // UUIDs fixed. Only the characteristic UUIDs identify anything here.
    val service = BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY)
    if (cpp) {
        service.addCharacteristic(characteristic(BLECharacteristics.POWER_SERVICE.uuid, BluetoothGattCharacteristic.PROPERTY_READ))
        service.addCharacteristic(characteristic(BLECharacteristics.AUTHORIZE_AND_REMOTE_POWER_CHARACTERISTIC.uuid, BluetoothGattCharacteristic.PROPERTY_WRITE))
    } else {
        service.addCharacteristic(characteristic(BLECommand.POWER_ON.uuid, BluetoothGattCharacteristic.PROPERTY_WRITE))
        service.addCharacteristic(characteristic(BLECommand.BROADCASTER_ADDRESS.uuid, BluetoothGattCharacteristic.PROPERTY_WRITE))
        mapOf(
            BLECommand.NAME to state.getValue("QueryBluetoothName"),
            BLECommand.SERIAL to state.getValue("QuerySerialNumber"),
            BLECommand.COLOR to state.getValue("QueryDeviceColor").reversedArray(),
            BLECommand.FW_VERSION to state.getValue("QueryFirmwareVersion")
        ).forEach { (command, value) ->
            service.addCharacteristic(characteristic(command.uuid, BluetoothGattCharacteristic.PROPERTY_READ).also { it.value = value })
        }
    }
    return listOf(service)
}

/** A write to one of the speaker's characteristics; the GATT status it answers with. */
fun Speaker.onBleWrite(uuid: UUID, value: ByteArray): Int {
    if (!cpp && uuid == BLECommand.BROADCASTER_ADDRESS.uuid) {
        if (!on) return 4
        state["BLE BROADCASTER_ADDRESS"] = value
    }
    val powerOn = if (cpp) uuid == BLECharacteristics.AUTHORIZE_AND_REMOTE_POWER_CHARACTERISTIC.uuid && value.size == 7 &&
        value[6] == BLEPowerCommand.POWER_ON.code.toByte()
    else uuid == BLECommand.POWER_ON.uuid && value.size == 7 && value[6].toInt() == 1
    if (powerOn) {
        on = true
        link?.invoke(true)
    }
    return 0
}

/** The speaker's advertisement (both packets, 50 bytes) as a legacy or CPP speaker at [address] sends it. */
fun Speaker.advertisement(address: ByteArray): ByteArray {
    if (cpp) return BLEAdvertisementInfo.ADVERTISEMENT_FLAGS + BLEAdvertisementInfo.NAME + BLEAdvertisementInfo.UUID +
        BLEAdvertisementInfo.VENDOR_DATA + byteArrayOf(0, 0) + state.getValue("DeviceInfo.HARDWARE_INFO").copyOfRange(2, 4) +
        state.getValue("BatterySOC.BATTERY_STATUS")[0] + state.getValue("VolumeSet.VOLUME_LEVEL")[0] +
        (if (on) 0x80 else 0).toByte() + ByteArray(8) + ByteArray(17) + address
    val join = state["BLE BROADCASTER_ADDRESS"]?.takeIf { it[6].toInt() == BLEBroadcasterAddressCommand.JOIN.code }
    val status = if (!on) BroadcastReceiverStatus.POWER_OFF
        else if (join != null) BroadcastReceiverStatus.PLAYING_THIS_BROADCAST else BroadcastReceiverStatus.READY
    val pid = LegacyBLEAdvertisementInfo.Companion.BLEDevicePID.BOOM.id
    return LegacyBLEAdvertisementInfo.ADVERTISEMENT_FLAGS + LegacyBLEAdvertisementInfo.NAME + LegacyBLEAdvertisementInfo.UUID +
        LegacyBLEAdvertisementInfo.VENDOR_DATA + byteArrayOf((pid shr 8).toByte(), pid.toByte()) +
        state.getValue("QueryDeviceColor") + state.getValue("QueryChargingInfo")[4] + state.getValue("QueryVolume")[0] +
        byteArrayOf((status.code shl 5).toByte(), 0) + (join?.copyOf(6) ?: ByteArray(6)) + 0.toByte() + ByteArray(16) + address + 0.toByte()
}
