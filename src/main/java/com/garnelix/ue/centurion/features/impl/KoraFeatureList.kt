/*
 * Table of Kora feature rules: each entry pairs a Feature with a minimum firmware version string
 * and a support flag that defaults to true. Thresholds rise from 5.6.20 for DOUBLE_UP_STICKY to
 * 9.0.10 for PARTY_UP and OTA.
 */
package com.garnelix.ue.centurion.features.impl

import com.garnelix.ue.centurion.features.Feature

enum class KoraFeatureList(val feature: Feature, val minVersion: String, val isSupported: Boolean = true) {
    DOUBLE_UP_STICKY(Feature.DOUBLE_UP_STICKY, "5.6.20"),
    VOLUME_32_STEP(Feature.VOLUME_32_STEP, "5.8.33"),
    EQ(Feature.EQ, "5.8.33"),
    DOUBLE_UP_BALANCE_CONTROL(Feature.DOUBLE_UP_BALANCE_CONTROL, "5.8.33"),
    VOLUME_SYNC(Feature.VOLUME_SYNC, "5.8.33"),
    REMOTE_POWER(Feature.REMOTE_POWER, "7.1.121"),
    DOUBLE_UP_WITH_TITUS(Feature.DOUBLE_UP_WITH_TITUS, "7.1.121"),
    CUSTOM_EQ(Feature.CUSTOM_EQ, "7.1.121"),
    PARTY_UP(Feature.PARTY_UP, "9.0.10"),
    BLOCK_PARTY(Feature.BLOCK_PARTY, "", false),
    OTA(Feature.OTA, "9.0.10"),
    /**
     * Like BLOCK_PARTY, every entry from here down is flagged false, and each carries the version
     * "0".
     */
    GESTURE_CONTROLS(Feature.GESTURE_CONTROLS, "0", false),
    WASP(Feature.WASP, "0", false),
    ONE_TOUCH(Feature.ONE_TOUCH, "0", false),
    STANDBY(Feature.STANDBY, "0", false),
    OUTDOOR(Feature.OUTDOOR, "0", false),
    CHANNEL(Feature.CHANNEL, "0", false),
    MULTI_CUSTOM_PRESET(Feature.MULTI_CUSTOM_PRESET, "0", false),
}
