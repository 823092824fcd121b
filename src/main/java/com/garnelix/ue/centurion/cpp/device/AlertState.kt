/*
 * Maps integer codes to alert lifecycle states; fromCode turns any unlisted code into UNKNOWN.
 */
package com.garnelix.ue.centurion.cpp.device

enum class AlertState(val code: Int) {
    STOPPED(0x00),
    STARTED(0x01),
    FOREGROUND(0x02),
    BACKGROUND(0x03),
    UNKNOWN(-1);

    companion object {
        fun fromCode(code: Int): AlertState {
            return values().firstOrNull { it.code == code } ?: UNKNOWN
        }
    }
}
