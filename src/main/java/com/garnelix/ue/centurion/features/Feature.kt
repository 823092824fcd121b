/*
 * Lists every capability that a feature provider can be asked about; each device-specific provider
 * decides, value by value, whether it is supported.
 */
package com.garnelix.ue.centurion.features

enum class Feature {
    BLOCK_PARTY,
    OTA,
    REMOTE_POWER,
    REMOTE_RECONNECT,
    EQ,
    DOUBLE_UP_STICKY,
    VOLUME_32_STEP,
    CUSTOM_EQ,
    DOUBLE_UP_BALANCE_CONTROL,
    VOLUME_SYNC,
    DOUBLE_UP_WITH_TITUS,
    PARTY_UP,
    GESTURE_CONTROLS,
    STICKY_PARTYUP,
    WASP,
    ONE_TOUCH,
    STANDBY,
    OUTDOOR,
    CHANNEL,
    MULTI_CUSTOM_PRESET,
}
