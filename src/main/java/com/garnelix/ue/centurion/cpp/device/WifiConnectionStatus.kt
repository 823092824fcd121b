/*
 * Decodes a status byte. For example, 0x02 gives CONNECTED, while any byte above 0x03, such as
 * 0x04, gives UNKNOWN.
 */
package com.garnelix.ue.centurion.cpp.device

/**
 * The speaker's Wi-Fi connection status. UNKNOWN (-1) stands for a code no status uses.
 */
enum class WifiConnectionStatus(val code: Int) {
    DISCONNECTED(0x00),
    CONNECTING(0x01),
    CONNECTED(0x02),
    FAILED(0x03),
    UNKNOWN(-1);

    companion object {
        fun fromCode(code: Byte): WifiConnectionStatus = values().firstOrNull { it.code == code.toInt() } ?: UNKNOWN
    }
}
