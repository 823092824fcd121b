/*
 * Maps single-byte sonification codes to named profiles and picks a default profile per device
 * type. Both lookups fall back to UNKNOWN.
 */
package com.garnelix.ue.centurion.legacy.devicedata

import com.garnelix.ue.centurion.devicedata.DeviceType

enum class SonificationProfile(val code: Byte) {
    NONE(0x00),
    CONGA(0x01),
    GUITAR(0x02),
    ENSEMBLE(0x03),
    TABLA(0x05),
    /**
     * 0xff does not fit a signed Byte, so toByte() stores -1, and a received byte 0xff matches it.
     */
    UNKNOWN(0xff.toByte());

    companion object {
        fun getByCode(code: Byte): SonificationProfile {
            return values().firstOrNull { value -> value.code == code } ?: UNKNOWN
        }

        fun getDefaultForDevice(deviceType: DeviceType): SonificationProfile {
            return when (deviceType) {
                DeviceType.Mendocino -> CONGA
                DeviceType.Humboldt -> CONGA
                DeviceType.Titus -> ENSEMBLE
                DeviceType.Kora -> CONGA
                DeviceType.Caribe -> TABLA
                DeviceType.Maximus -> CONGA
                // Device types not listed here, such as Puccini, also get UNKNOWN through the else
                // branch.
                DeviceType.Unknown -> UNKNOWN
                else -> UNKNOWN
            }

        }
    }

}
