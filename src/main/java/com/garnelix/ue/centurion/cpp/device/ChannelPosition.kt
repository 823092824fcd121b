/*
 * Names channel positions by code. fromCode compares the given byte with each code narrowed to a
 * byte and falls back to UNKNOWN.
 */
package com.garnelix.ue.centurion.cpp.device

/**
 * Channel position
 */
enum class ChannelPosition(val code: Int) {
    RESERVED(0),
    LEFT(1),
    RIGHT(2),
    CENTER(3),
    UNKNOWN(-1);

    companion object {
        fun fromCode(code: Byte): ChannelPosition {
            return values().firstOrNull { it.code.toByte() == code } ?: UNKNOWN
        }
    }
}
