/*
 * Button press kinds by code, where the codes are not contiguous and any unmatched code maps to
 * UNKNOWN.
 */
package com.garnelix.ue.centurion.devicedata

enum class PressType(val code: Int) {
    LONG(0x01),
    LONG_POWER(0x03),
    ADD_PLAYLIST_COMBINATION(0x04),
    UNKNOWN(-1);

    companion object {
        fun getByCode(code: Int) =
                PressType.values().find { it.code == code } ?: UNKNOWN
    }
}
