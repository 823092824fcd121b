/*
 * Enumerates equalizer presets plus CUSTOM and UNKNOWN entries; the empty companion object lets
 * extension functions be declared on EQSetting.Companion.
 */
package com.garnelix.ue.centurion.eq

enum class EQSetting() {
    OUT_LOUD,
    VOICES,
    VOCAL,
    CRAMPED_SPACES,
    INTIMATE,
    BASS_JUMP,
    BASS_BOOST,
    STANDARD,
    CUSTOM,
    OUTDOOR,
    GAME_CINEMA,
    PODCAST,
    REFLECTIVE_ROOM,
    DEEP_RELAX,
    PODCAST_VOCAL,
    UNKNOWN;

    companion object
}
