/*
 * Decodes a voice trigger byte. fromCode returns UNKNOWN for any byte other than 0x00 or 0x01.
 */
package com.garnelix.ue.centurion.cpp.device

/**
 * How a voice session was started on the speaker. UNKNOWN (-1) stands for a code no method uses.
 */
enum class VoiceTriggerMethod(val code: Int) {
    BUTTON(0x00),
    WAKE_WORD(0x01),
    UNKNOWN(-1);

    companion object {
        fun fromCode(code: Byte): VoiceTriggerMethod = values().firstOrNull { it.code == code.toInt() } ?: UNKNOWN
    }
}
