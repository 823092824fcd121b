/*
 * Names three AVRCP pass-through operations by the code each one carries.
 */
package com.garnelix.ue.centurion.avrcp

/**
 * AVRCP pass-through commands, by their AV/C panel operation id.
 */
enum class AVRCPCommand(val code: Int) {
    PLAY(0x44),
    PAUSE(0x46),
    SKIP_FORWARD(0x4B)
}
