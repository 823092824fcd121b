/*
 * Holds colour and hardware id codes for a primary and secondary device, printed with colour names
 * and hex codes.
 */
package com.garnelix.ue.centurion.legacy.devicedata

import unsigned.toUInt

class HardwareInfo(val primaryDeviceColour: Int, val primaryDeviceHardwareId: Int, val secondaryDeviceColour : Int, val secondaryDeviceHardwareId: Int) {
    /**
     * format fills the two %02X slots with the colour codes, e.g. 5 shows as 0x05.
     */
    override fun toString() = """HardwareInfo(Primary color:
        |${LegacyDeviceColor.fromCode(primaryDeviceColour)}(0x%02X)
        |Primary id: $primaryDeviceHardwareId
        |Secondary color: ${LegacyDeviceColor.fromCode(secondaryDeviceColour)}(0x%02X)
        |Secondary id: $secondaryDeviceHardwareId """.trimMargin().format(primaryDeviceColour,secondaryDeviceColour)

    /**
     * The payload order is primary id, primary colour, secondary id, secondary colour.
     */
    constructor(payload: ByteArray) : this(
            payload[1].toUInt(),
            payload[0].toUInt(),
            payload[3].toUInt(),
            payload[2].toUInt())
}
