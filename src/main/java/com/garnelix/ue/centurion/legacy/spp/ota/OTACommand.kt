/*
 * Maps OTA command codes to enum entries; getByCode returns UNKNOWN for any code with no matching
 * entry.
 */
package com.garnelix.ue.centurion.legacy.spp.ota

@Suppress("unused")
enum class OTACommand(val code: Int) {
    NOP( 0x00 ),
    ERASE_SQIF(0x01),
    WRITE_SQIF(0x02),
    VALIDATE_SQIF(0x03),
    READ_DEVICE_NAME(0x04),
    RUN_DFU(0x05),
    OTA_CANCEL(0x06),
    UNKNOWN(-1);

    companion object {
        fun getByCode(code: Int): OTACommand {
            return values().find { it.code == code } ?: UNKNOWN
        }
    }
}
