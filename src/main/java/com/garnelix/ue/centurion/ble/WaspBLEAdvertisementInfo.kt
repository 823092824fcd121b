/*
 * Checks raw Wasp BLE advertisement buffers and parses them into WaspBLEAdvertisementInfo objects.
 * validatePackage needs at least 46 bytes and compares four fixed byte runs at offsets 6, 10, 12
 * and 14. buildFromAdvertisementData then reads the fields strictly in order with one
 * DataUnpacker. A single status byte carries five audio and broadcast flags, the power flag and a
 * two-bit version. The group id and those flags stay on this class, and the rest goes to
 * GenericBLEAdvertisementInfo.
 */
package com.garnelix.ue.centurion.ble

import com.garnelix.ue.centurion.utils.DataUnpacker
import com.garnelix.ue.centurion.utils.MAC
import com.garnelix.ue.centurion.utils.bytesToInt
import com.garnelix.ue.centurion.utils.checkBit
import com.garnelix.ue.centurion.utils.compareByteArraySubSet
import unsigned.toUInt

class WaspBLEAdvertisementInfo(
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
    var groupId: Int,
    var isSupportClassicBroadcast: Boolean,
    var isAudioSource: Boolean,
    var isPlayingAudio: Boolean,
    var isPlayingLocalAudio: Boolean,
    var isPlayingStreamingAudio: Boolean
) : GenericBLEAdvertisementInfo(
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

    companion object {

        const val ADVERTISEMENT_FIRST_PACKAGE_SIZE = 25
        const val ADVERTISEMENT_SECONDS_PACKAGE_SIZE = 21

        val NAME = byteArrayOf(0x02, 0x08, 0x00)
        val UUID = byteArrayOf(0x03, 0x03, 0x61, 0xfe.toByte())
        val VENDOR_DATA = byteArrayOf(0x10, 0xff.toByte())

        /**
         * validatePackage compares these at offsets 12 and 14, so both runs must match exactly.
         */
        val VID = byteArrayOf(0xda.toByte(), 0x01)
        val WASP_PID = byteArrayOf(0x03, 0x0d)


        fun validatePackage(data:ByteArray): Boolean {
            return (data.size >= 6 + 40) &&
                (compareByteArraySubSet(data, 6, UUID, 0, UUID.size) &&
                        compareByteArraySubSet(data, 10, VENDOR_DATA, 0, VENDOR_DATA.size) &&
                        compareByteArraySubSet(data, 12, VID, 0, VID.size) &&
                        compareByteArraySubSet(data, 14, WASP_PID, 0, WASP_PID.size)
                        )
        }

        /**
         * No repositioning happens here, so each getter consumes the next bytes and moving any
         * read line shifts every later field.
         */
        fun buildFromAdvertisementData(data: ByteArray): WaspBLEAdvertisementInfo {
            val dataUnpacker = DataUnpacker(data)

            val flags = bytesToInt(
                0,
                dataUnpacker.byte,
                dataUnpacker.byte,
                dataUnpacker.byte
            )
            val brand = bytesToInt(
                0,
                dataUnpacker.byte,
                dataUnpacker.byte,
                dataUnpacker.byte
            )
            val uuid = dataUnpacker.int
            val vid = dataUnpacker.short.toUInt()
            // bcid is read only so that the unpacker moves past it before pid; its value is not
            // passed on.
            val bcid = dataUnpacker.short.toUInt()
            val pid = dataUnpacker.short.toUInt()
            val color = dataUnpacker.short.toUInt()
            // The group id is read as a full int and kept on this class.
            val groupId = dataUnpacker.int

            // In this layout volume comes before battery, the reverse of the legacy order.
            val volume = dataUnpacker.byte.toUInt()
            val batteryVal = dataUnpacker.byte.toUInt()
            // The packing is the same as the legacy battery byte: 0x9E gives charging true and
            // battery 30.
            val isCharging = checkBit(batteryVal, 7)
            val battery = batteryVal and 0x7F

            val statusByte = dataUnpacker.byte.toUInt()

            // Bits 7 down to 2 are single flags and bits 1-0 are the version, so 0xE6 gives
            // classic broadcast, audio source and playing true, local and streaming false, powered
            // true and version 2.
            val isSupportClassicBroadcast = checkBit(statusByte, 7)
            val isAudioSource = checkBit(statusByte, 6)
            val isPlayingAudio = checkBit(statusByte, 5)
            val isPlayingLocalAudio = checkBit(statusByte, 4)
            val isPlayingStreamingAudio = checkBit(statusByte, 3)
            val isPowered = checkBit(statusByte, 2)

            // This layout has no device address, so every result carries the same fixed MAC.
            val address = MAC("00:00:00:00:00:00")
            val version = statusByte and 0x3
            // The layout has no extra-flags byte, so -1 is passed here, and the same is done for
            // events below.
            val extraFlags =  -1

            return WaspBLEAdvertisementInfo(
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
                events = -1,
                version = version,
                extraFlags = extraFlags,
                address = address,
                groupId = groupId,
                isSupportClassicBroadcast = isSupportClassicBroadcast,
                isAudioSource = isAudioSource,
                isPlayingAudio = isPlayingAudio,
                isPlayingLocalAudio = isPlayingLocalAudio,
                isPlayingStreamingAudio = isPlayingStreamingAudio

            )

        }

    }

}
