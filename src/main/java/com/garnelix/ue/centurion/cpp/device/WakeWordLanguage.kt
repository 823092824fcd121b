/*
 * Maps the three trigger word languages to codes 0x00 to 0x02.
 */
package com.garnelix.ue.centurion.cpp.device

/**
 * The language of the speaker's built-in (pre-baked) trigger word.
 */
enum class WakeWordLanguage(val code: Int) {
    ENGLISH(0x00),
    GERMAN(0x01),
    FRENCH(0x02)
}
