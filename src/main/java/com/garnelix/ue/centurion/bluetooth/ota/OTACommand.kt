/*
 * Enumerates OTA command codes; getByCode maps an integer back to its command, falling back to
 * UNKNOWN.
 */
package com.garnelix.ue.centurion.bluetooth.ota

enum class OTACommand(val code: Int) {
    NOP(0),
    ERASE_SQIF(1),
    WRITE_SQIF(2),
    VALIDATE_SQIF(3),
    READ_DEVICE_NAME(4),
    RUN_DFU(5),
    OTA_CANCEL(6),
    UNKNOWN(-1);

    companion object {
        fun getByCode(code: Int): OTACommand = values().find {
            it.code == code
        } ?: UNKNOWN
    }
}
