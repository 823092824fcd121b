/*
 * Enumerates sound profile names: power and connection events, alarms, battery levels in
 * ten-percent steps and app prompts, ending with UNKNOWN. The entries carry no codes, so only
 * their name or ordinal tells them apart.
 */
package com.garnelix.ue.centurion.devicedata

enum class SoundProfile {
    POWER_ON,
    POWER_OFF,
    PAIRING,
    CONNECTED,
    DISCONNECTED,
    POWER_CONNECTED,
    POWER_DISCONNECTED,
    MAX_VOLUME,
    ALARM_ON,
    ALARM_OFF,
    FACTORY_RESET,
    FACTORY_TEST_SOUND,
    CONNECT_TO_MUSIC_SERVICE,
    BATTERY_CHARGING,
    BATTERY_CRITICAL,
    BATTERY_LOW,
    BATTERY_20_PRECENT,
    BATTERY_30_PRECENT,
    BATTERY_40_PRECENT,
    BATTERY_50_PRECENT,
    BATTERY_60_PRECENT,
    BATTERY_70_PRECENT,
    BATTERY_80_PRECENT,
    BATTERY_90_PRECENT,
    BATTERY_100_PRECENT,
    ACCESS_THE_INTERNET,
    DOWNLOAD_THE_APP,
    UNKNOWN;

    companion object
}
