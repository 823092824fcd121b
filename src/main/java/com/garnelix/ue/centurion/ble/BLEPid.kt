/*
 * Maps numeric product ids from advertisements to device types, with UNKNOWN as the catch-all.
 */
package com.garnelix.ue.centurion.ble

import com.garnelix.ue.centurion.devicedata.DeviceType

enum class BLEPid(val code: Int, val type: DeviceType) {
    MAXIMUS(0x0300, DeviceType.Maximus),
    MANHATTAN(0x0301, DeviceType.Manhattan),
    BROOKLYN(0x0302, DeviceType.Brooklyn),
    JAYBIRD_FELIX(0x0303, DeviceType.Unknown),
    JAYBIRD_KILIAN(0x0304, DeviceType.Unknown),
    JAYBIRD_BLOT(0x0305, DeviceType.Unknown),
    MOTORCITY_MANHATTANS_SPARTAN(0x0306, DeviceType.MotorCity),
    MULBERRIES(0x0307, DeviceType.Mulberries),
    UNKNOWN(-0x1, DeviceType.Unknown);

    companion object {
        fun fromCode(code: Byte): BLEPid {
            return fromCode(code.toInt())
        }

        /**
         * Linear search over all constants; 0x0302 gives BROOKLYN, while an unlisted code such as
         * 0x0400 gives UNKNOWN.
         */
        fun fromCode(code: Int): BLEPid {
            return values().find { it.code == code } ?: UNKNOWN
        }
    }
}
