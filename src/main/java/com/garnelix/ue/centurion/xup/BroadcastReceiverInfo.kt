/*
 * Decodes a receiver record made of six address bytes, a packed status word and then a color word;
 * the payload constructor never sets isCharging, so it stays null.
 */
package com.garnelix.ue.centurion.xup

import com.garnelix.ue.centurion.devicedata.BroadcastReceiverStatus
import com.garnelix.ue.centurion.utils.DataUnpacker
import com.garnelix.ue.centurion.utils.MAC
import unsigned.toUInt

class BroadcastReceiverInfo(var address: MAC = MAC(),
                            var deviceColor: Int = 0,
                            var isNonZeroVolumeOffset: Boolean = true,
                            var batteryLevel: Int = 0,
                            var nameRevision: Int = 0,
                            var deviceStatus: BroadcastReceiverStatus = BroadcastReceiverStatus.UNKNOWN,
                            var isCharging: Boolean? = null) {

    companion object {
        /**
         * Six address bytes plus two words of two bytes each.
         */
        const val PAYLOAD_SIZE = 10
    }


    constructor(payload: ByteArray) : this() {
        val unpacker = DataUnpacker(payload)
        address = MAC(unpacker.getByteArray(6))
        // Packed word: volume offset flag, battery level, name revision and status
        val extra = unpacker.short.toUInt()
        // Only bit 15 is tested; for example, extra 0xE425 gives true.
        isNonZeroVolumeOffset = extra and 0x8000 != 0

        // Bits 8 to 14 hold the battery level: for 0xE425, 0xE4 and 0x7F is 100; bits 4 to 7 then
        // give name revision 2, and bits 0 to 3 give status code 5.
        batteryLevel = (extra shr 8 and 0x7F)
        nameRevision = (extra shr 4 and 0x0F)
        deviceStatus = BroadcastReceiverStatus.getByCode(extra and 0x0F)

        // The second word read becomes the color as a whole value.
        deviceColor = unpacker.short.toUInt()
    }


    override fun toString(): String {
        return "BroadcastReceiverInfo(address=$address, deviceColor=$deviceColor, isNonZeroVolumeOffset: $isNonZeroVolumeOffset, batteryLevel: $batteryLevel, nameRevision: $nameRevision, deviceStatus: $deviceStatus)"
    }


}
