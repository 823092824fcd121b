/*
 * Decodes a connected device record from a payload: one type byte mapped through DeviceType, then
 * six bytes wrapped as a MAC.
 */
package com.garnelix.ue.centurion.cpp.devicedata

import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker
import com.garnelix.ue.centurion.utils.MAC

class ConnectedDeviceInfo(val type: DeviceType, val mac: MAC) {

    enum class DeviceType(val code: Int) {
        DONGLE(0),
        MOBILE(1),
        PC(2),
        MAC(3),
        UNKNOWN(-1);

        companion object {
            fun fromCode(code: Int): DeviceType {
                val type: DeviceType = values().find { it.code == code } ?: UNKNOWN
                return type
            }
        }
    }

    companion object {
        fun buildFromPayload(data: ByteArray): ConnectedDeviceInfo {
            val unpacker = CPPDataUnpacker(data)
            // MAC here is the imported utility class, not the DeviceType.MAC enum constant, which
            // is only in scope inside DeviceType.
            return ConnectedDeviceInfo(DeviceType.fromCode(unpacker.unsignedByte.toInt()), MAC(unpacker.getByteArray(6)))

        }
    }
}
