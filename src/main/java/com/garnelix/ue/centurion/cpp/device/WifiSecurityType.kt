/*
 * Unlike the other decoders here, fromCode takes an Int rather than a Byte. For example, 3 gives
 * WPA2 and 7 gives UNKNOWN.
 */
package com.garnelix.ue.centurion.cpp.device

/**
 * The security of a Wi-Fi network, one byte on the wire. UNKNOWN (-1) stands for a code no type
 * uses.
 */
enum class WifiSecurityType(val code: Int) {
    OPEN(0x00),
    WEP(0x01),
    WPA(0x02),
    WPA2(0x03),
    UNKNOWN(-1);

    companion object {
        fun fromCode(code: Int): WifiSecurityType = values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
