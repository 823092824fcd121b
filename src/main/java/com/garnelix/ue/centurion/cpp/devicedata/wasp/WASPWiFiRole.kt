/*
 * Maps raw Wi-Fi role codes from device payloads to enum values.
 */
package com.garnelix.ue.centurion.cpp.devicedata.wasp

enum class WASPWiFiRole(val code: Int) {
    UNDEFINED(0x00),
    STA(0x01),
    AP(0x02),
    UNKNOWN(-1);

    companion object {
        fun fromCode(code: Int): WASPWiFiRole {
            // Codes that match no entry fall back to UNKNOWN.
            return values().find { it.code == code }
                    ?: UNKNOWN
        }
    }
}
