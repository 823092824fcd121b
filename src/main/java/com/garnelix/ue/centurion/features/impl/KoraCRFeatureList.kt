/*
 * Table of Kora CR feature rules: each entry pairs a Feature with a minimum firmware version
 * string and a support flag that defaults to true. Every threshold here other than "0" has a major
 * number one above the matching KoraFeatureList entry, for example PARTY_UP at 10.0.10 versus
 * 9.0.10.
 */
package com.garnelix.ue.centurion.features.impl

import com.garnelix.ue.centurion.features.Feature

enum class KoraCRFeatureList(val feature: Feature, val minVersion: String, val isSupported: Boolean = true) {
    DOUBLE_UP_STICKY(Feature.DOUBLE_UP_STICKY, "6.6.79"),
    VOLUME_32_STEP(Feature.VOLUME_32_STEP, "6.8.58"),
    EQ(Feature.EQ, "6.8.58"),
    DOUBLE_UP_BALANCE_CONTROL(Feature.DOUBLE_UP_BALANCE_CONTROL, "6.8.58"),
    VOLUME_SYNC(Feature.VOLUME_SYNC, "6.8.58"),
    REMOTE_POWER(Feature.REMOTE_POWER, "8.1.121"),
    DOUBLE_UP_WITH_TITUS(Feature.DOUBLE_UP_WITH_TITUS, "8.1.121"),
    CUSTOM_EQ(Feature.CUSTOM_EQ, "8.1.121"),
    PARTY_UP(Feature.PARTY_UP, "10.0.10"),
    /**
     * BLOCK_PARTY has no version and is flagged unsupported.
     */
    BLOCK_PARTY(Feature.BLOCK_PARTY, "", false),
    OTA(Feature.OTA, "10.0.10"),
    GESTURE_CONTROLS(Feature.GESTURE_CONTROLS, "0", false),
    WASP(Feature.WASP, "0", false),
    ONE_TOUCH(Feature.ONE_TOUCH, "0", false),
    STANDBY(Feature.STANDBY, "0", false),
    OUTDOOR(Feature.OUTDOOR, "0", false),
    CHANNEL(Feature.CHANNEL, "0", false),
    MULTI_CUSTOM_PRESET(Feature.MULTI_CUSTOM_PRESET, "0", false),
}
