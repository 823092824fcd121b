/*
 * Maps each voice assistant choice to its integer wire code.
 */
package com.garnelix.ue.centurion.cpp.device

/**
 * The voice assistant the speaker hands voice sessions to.
 */
enum class VoiceAssistantMode(val code: Int) {
    NONE(0x00),
    ALEXA(0x01)
}
