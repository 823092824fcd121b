/*
 * Maps integer status codes to named client states, with UNKNOWN standing for any unlisted code.
 */
package com.garnelix.ue.centurion.cpp.device

enum class AVSClientStatus(val code: Int) {
    NOT_CONNECTED(0x00),
    CONNECTED(0x01),
    RECORDING(0x02),
    PLAYING(0x03),
    STOPPED(0x04),
    PAUSED(0x05),
    BUFFER_UNDERRUN(0x06),
    FINISHED(0x07),
    SIGNED_OUT(0x08),
    UNKNOWN(-1);

    companion object {
        fun fromCode(code: Int): AVSClientStatus {
            // For example, code 9 matches no entry and yields UNKNOWN.
            return values().firstOrNull { it.code == code } ?: UNKNOWN
        }
    }
}
