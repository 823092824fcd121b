/*
 * Names file access modes by code. fromCode narrows each code to a byte for comparison, so 0
 * yields UNKNOWN.
 */
package com.garnelix.ue.centurion.cpp.device

/**
 * File access types.
 */
enum class FileAccess(val code: Int) {
    READ(1),
    WRITE(2),
    APPEND(3),
    UNKNOWN(-1);

    companion object {
        fun fromCode(code: Byte): FileAccess {
            return values().firstOrNull { it.code.toByte() == code } ?: UNKNOWN
        }
    }
}
