package com.garnelix.ue.centurion.cpp.device

/**
 * Far filed state flags.
 */
enum class FarFiledStateFlags(val code: Int) {
    UN_MUTE(0),
    MUTED(1),
    WAKE_ENABLED(2);
}
