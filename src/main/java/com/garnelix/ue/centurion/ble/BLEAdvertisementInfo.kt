/*
 * Decodes a raw BLE advertisement byte array into a BLEAdvertisementInfo. validatePackage checks
 * the length and the fixed header bytes, and buildFromAdvertisementData then reads fields at fixed
 * offsets, so callers should validate first. Shared fields go to GenericBLEAdvertisementInfo,
 * while the status flags and broadcast address stay on this subclass.
 */
package com.garnelix.ue.centurion.ble

import com.garnelix.ue.centurion.utils.MAC
import com.garnelix.ue.centurion.utils.bytesToInt
import com.garnelix.ue.centurion.utils.compareByteArraySubSet
import com.garnelix.ue.centurion.utils.leastSignificantHalfByte
import com.garnelix.ue.centurion.utils.twoBytesToInt
import kotlin.experimental.and

/**
 * Takes isCharging before isPowered but passes them to the parent in its own isPowered, isCharging
 * order.
 */
class BLEAdvertisementInfo(
    advertisementFlags: Int, model: Int, uuid: Int, vendorData: Int, pid: Int,
    color: Int, battery: Int, volume: Int, isCharging: Boolean, isPowered : Boolean, events: Int, address: MAC, version: Int, extraFlags: Int,
    var isIsBTClassicConnected: Boolean, var isInternetConnected: Boolean, var streamingStatus: Int, var isBroadcasting: Boolean, var isButtonPressed: Boolean, var broadcastMAC: MAC
) : GenericBLEAdvertisementInfo(advertisementFlags, model, uuid, vendorData, pid, color, battery, isPowered, isCharging, volume, events, address, version, extraFlags) {

    companion object {
        val ADVERTISEMENT_FLAGS : ByteArray = byteArrayOf(0x02, 0x01, 0x12)
        val NAME : ByteArray = byteArrayOf(0x02, 0x08, 0x00)
        val UUID : ByteArray = byteArrayOf(0x03, 0x03, 0x61, 0xFE.toByte())
        val VENDOR_DATA : ByteArray = byteArrayOf(0x10, 0xFF.toByte())

        /**
         * The two packages are expected back to back in one array, so any valid input is at least
         * 27 + 23 = 50 bytes long.
         */
        const val ADVERTISEMENT_FIRST_PACKAGE_SIZE = 27
        const val ADVERTISEMENT_SECOND_PACKAGE_SIZE = 23

        fun getName(code : Int): String {
            return BLEPid.fromCode(code).type.officialName
        }

        /**
         * True only when the array is long enough and the flag, name, UUID and vendor data headers
         * sit at offsets 0, 3, 6 and 10.
         */
        fun validatePackage(data: ByteArray): Boolean {
            return data.size >= ADVERTISEMENT_FIRST_PACKAGE_SIZE +
                ADVERTISEMENT_SECOND_PACKAGE_SIZE &&
                (compareByteArraySubSet(data, 0x00, ADVERTISEMENT_FLAGS, 0, ADVERTISEMENT_FLAGS.size) &&
                compareByteArraySubSet(data, 0x03, NAME, 0, NAME.size) &&
                compareByteArraySubSet(data, 0x06, UUID, 0, UUID.size) &&
                compareByteArraySubSet(data, 0x0A, VENDOR_DATA, 0, VENDOR_DATA.size))
        }

        /**
         * Reads by absolute index without checks; an array shorter than 50 bytes throws, because
         * the address is copied from bytes 44 to 49.
         */
        fun buildFromAdvertisementData(data: ByteArray): BLEAdvertisementInfo {
            val advertisementFlags : Int = bytesToInt(0x00, data[0], data[1], data[2])
            val model : Int = bytesToInt(0x00, data[3], data[4], data[5])
            val uuid : Int = bytesToInt(data[6], data[7], data[8], data[9])
            val vendorData : Int = twoBytesToInt(data[10], data[11])
            val pid : Int = twoBytesToInt(data[12], data[13])
            val color : Int = twoBytesToInt(data[14], data[15])
            val battery : Byte = data[16]
            val volume : Byte = data[17]
            val isCharging: Boolean = false
            // Byte 18 is a bit field: 0x80 powered, 0x40 classic Bluetooth, 0x20 internet, 0x18
            // streaming status, 0x04 broadcasting, 0x02 button pressed.
            val isPowered : Boolean = data[18] and 0x80.toByte() != 0.toByte()
            val events : Byte = data[19]
            val address : MAC = MAC(data.copyOfRange(44, 50))
            // Both version and extraFlags come from byte 26, the last byte of the first package.
            val version : Byte = data[26].leastSignificantHalfByte
            val extraFlags : Byte = data[26]

            val isBTClassicConnected : Boolean = data[18] and 0x40 != 0.toByte()
            val isInternetConnected : Boolean = data[18] and 0x20 != 0.toByte()
            // Keeps the two bits 0x18 as a value from 0 to 3; for example 0x98 masks to 0x18 and
            // shifts to 3.
            val streamingStatus : Int = ((data[18].toInt() and 0x18) shr 3)
            val isBroadcasting : Boolean = data[18] and 0x04 != 0.toByte()
            val isButtonPressed : Boolean = data[18] and 0x02 != 0.toByte()
            val broadcastMAC : MAC = MAC(data.copyOfRange(20, 26))

            return BLEAdvertisementInfo(advertisementFlags.toInt(), model.toInt(), uuid.toInt(), vendorData.toInt(), pid.toInt(),
                    color.toInt(), battery.toInt(), volume.toInt(), isCharging, isPowered, events.toInt(), address, version.toInt(),
                    extraFlags.toInt(), isBTClassicConnected, isInternetConnected, streamingStatus, isBroadcasting, isButtonPressed, broadcastMAC)
        }
    }
}
