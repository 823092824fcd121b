/*
 * Checks raw legacy BLE advertisement buffers and parses them into LegacyBLEAdvertisementInfo
 * objects. A caller first tests the buffer with validatePackage or validateADK3Package. Both need
 * at least 50 bytes and compare fixed byte runs at set offsets. The buffer then goes to
 * buildFromAdvertisementData, which reads it in order with one DataUnpacker, splits the packed
 * battery and status bytes into separate flags, and jumps to a fixed offset for the device
 * address. Fields shared with other advertisement kinds go to GenericBLEAdvertisementInfo, while
 * broadcast, button, audio-config and name-revision data stay here as mutable properties.
 */
package com.garnelix.ue.centurion.ble

import com.garnelix.ue.centurion.devicedata.AudioConfig
import com.garnelix.ue.centurion.devicedata.BroadcastReceiverStatus
import com.garnelix.ue.centurion.utils.DataUnpacker
import com.garnelix.ue.centurion.utils.MAC
import com.garnelix.ue.centurion.utils.bytesToInt
import com.garnelix.ue.centurion.utils.checkBit
import com.garnelix.ue.centurion.utils.compareByteArraySubSet
import unsigned.toUInt

class LegacyBLEAdvertisementInfo(
    advertisementFlags: Int,
    model: Int,
    uuid: Int,
    vendorData: Int,
    pid: Int,
    color: Int,
    isPowered: Boolean,
    isCharging: Boolean,
    battery: Int,
    volume: Int,
    events: Int,
    address: MAC,
    version: Int,
    extraFlags: Int,
    var broadcastStatus: BroadcastReceiverStatus,
    var connectButton: Boolean,
    var autoconnect: Boolean,
    var broadcastKnown: Boolean,
    audioConfig: AudioConfig,
    broadcastMAC: MAC,
    nameRevision: Int) : GenericBLEAdvertisementInfo(
            advertisementFlags,
            model,
            uuid,
            vendorData,
            pid,
            color,
            battery,
            isPowered,
            isCharging,
            volume,
            events,
            address,
            version,
            extraFlags
    ){

    /**
     * These three values are held on this class, not passed to the superclass; parsing fills them
     * from the status byte, the six bytes after the events byte and the events byte's low nibble.
     */
    var audioConfig: AudioConfig = audioConfig
    var broadcastMAC: MAC = broadcastMAC
    var nameRevision: Int = nameRevision

        companion object {

            const val ADVERTISEMENT_FIRST_PACKAGE_SIZE = 27
            const val ADVERTISEMENT_SECONDS_PACKAGE_SIZE = 23

            val ADVERTISEMENT_FLAGS = byteArrayOf(0x02, 0x01, 0x06)
            val NAME = byteArrayOf(0x02, 0x08, 0x00)
            val UUID = byteArrayOf(0x03, 0x03, 0x61, 0xfe.toByte())
            val VENDOR_DATA = byteArrayOf(0x10, 0xff.toByte())

            val ADK3_UUID = byteArrayOf(0x11, 0x07, 0x75, 0x7e)

            /**
             * Matches code against BLEDevicePID ids, so 0x0301 gives MANHATTAN and any id not
             * listed gives Unknown.
             */
            fun getName(code:Int): String {
                return BLEDevicePID.values().firstOrNull { it.id == code }?.name ?: "Unknown"
            }

            fun validatePackage(data:ByteArray): Boolean {
                // The 50-byte minimum keeps the address read at offsets 43 to 48 in
                // buildFromAdvertisementData in range; offset 6 is just past the two three-byte
                // groups read first, and offset 10 follows the four UUID bytes.
                return (data.size >= 6 + 44) &&
                       (compareByteArraySubSet(data, 6, com.garnelix.ue.centurion.ble.LegacyBLEAdvertisementInfo.Companion.UUID, 0, com.garnelix.ue.centurion.ble.LegacyBLEAdvertisementInfo.Companion.UUID.size) &&
                        compareByteArraySubSet(data, 10, VENDOR_DATA, 0, VENDOR_DATA.size))
            }

            /**
             * Uses the same length rule as validatePackage but compares only the four ADK3_UUID
             * bytes at offset 6.
             */
            fun validateADK3Package(data:ByteArray): Boolean {
                // ToDo: validation with vendor data is not bad, but need to be implemented later
                return (data.size >= 6 + 44) &&
                    compareByteArraySubSet(
                        data,
                        6,
                        com.garnelix.ue.centurion.ble.LegacyBLEAdvertisementInfo.Companion.ADK3_UUID,
                        0,
                        com.garnelix.ue.centurion.ble.LegacyBLEAdvertisementInfo.Companion.ADK3_UUID.size)
            }

            fun buildFromAdvertisementData(data: ByteArray): com.garnelix.ue.centurion.ble.LegacyBLEAdvertisementInfo {
                val dataUnpacker = DataUnpacker(data)

                // Each getter call advances the unpacker, so the argument order is the read order;
                // together these two lines consume the first six bytes.
                val flags = bytesToInt(0, dataUnpacker.byte,dataUnpacker.byte,dataUnpacker.byte)
                val brand = bytesToInt(0, dataUnpacker.byte,dataUnpacker.byte,dataUnpacker.byte)

                val uuid = dataUnpacker.int
                val vid = dataUnpacker.short.toUInt()
                val pid = dataUnpacker.short.toUInt()

                val color = dataUnpacker.short.toUInt()

                val batteryVal = dataUnpacker.byte.toUInt()
                // Bit 7 is the charging flag and the low seven bits are the level, so 0xD2 gives
                // charging true and battery 0x52, which is 82.
                val isCharging = checkBit(batteryVal, 7)
                val battery = batteryVal and 0x7F

                val volume = dataUnpacker.byte.toUInt()

                val statusByte = dataUnpacker.byte.toUInt()

                // Powered means at least one of the top three bits is set. This is the same field
                // decoded as the broadcast status code below, so a code of 0 means not powered.
                val isPowered = (statusByte and 0xE0) != 0
                val eventsByte = dataUnpacker.byte.toUInt()

                val broadcastMac = MAC( dataUnpacker.getByteArray(6) )
                // The legacy layout has no version field, so version is always 0 here.
                val version = 0
                // Only the low nibble becomes the name revision; the full byte still goes to
                // events.
                val nameRevision = eventsByte and 0x0F
                val extraFlags =  dataUnpacker.uByte

                // the device address sits at a fixed offset of the package
                val address = MAC(dataUnpacker.position(43).getByteArray(6))

                // The status byte is split from top to bottom: bits 7-5 give the broadcast status
                // code, bit 4 connect button, bit 3 autoconnect, bit 2 broadcast known, and bits
                // 1-0 audio config. For example, 0xB5 gives code 5, connectButton true,
                // autoconnect false, broadcastKnown true and audio config 1.
                return com.garnelix.ue.centurion.ble.LegacyBLEAdvertisementInfo(
                    advertisementFlags = flags,
                    model = brand,
                    uuid = uuid,
                    vendorData = vid,
                    pid = pid,
                    color = color,
                    isPowered = isPowered,
                    isCharging = isCharging,
                    battery = battery,
                    volume = volume,
                    events = eventsByte,
                    broadcastMAC = broadcastMac,
                    version = version,
                    extraFlags = extraFlags,
                    broadcastStatus = BroadcastReceiverStatus.getByCode((statusByte shr 5) and 7),
                    connectButton = checkBit(statusByte, 4),
                    autoconnect = checkBit(statusByte, 3),
                    broadcastKnown = checkBit(statusByte, 2),
                    audioConfig = AudioConfig.getByCode( statusByte and 3 ),
                    address = address,
                    nameRevision = nameRevision
                )

            }

            /**
             * getName returns the name of the entry whose id matches.
             */
            enum class BLEDevicePID(val id:Int) {
                BOOM(0x0300),
                MANHATTAN(0x0301),
                BROOKLYN(0x0302)
            }

        }

    }
