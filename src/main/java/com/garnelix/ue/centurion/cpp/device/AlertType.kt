/*
 * Maps integer codes to alarm or timer, otherwise UNKNOWN.
 */
package com.garnelix.ue.centurion.cpp.device

enum class AlertType(val code: Int) {
    ALARM(0x00),
    TIMER(0x01),
    UNKNOWN(-1);

    companion object {
        fun fromCode(code: Int): AlertType {
            return values().firstOrNull { it.code == code } ?: UNKNOWN
        }
    }
}
