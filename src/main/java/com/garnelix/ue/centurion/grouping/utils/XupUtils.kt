/*
 * Gives each audio mode a fixed integer code; the when is exhaustive, so a new mode must be added
 * here to compile.
 */
package com.garnelix.ue.centurion.grouping.utils

import com.garnelix.ue.centurion.grouping.constants.GroupingBroadcastAudioMode

val GroupingBroadcastAudioMode.code: Int
    get() = when (this) {
        GroupingBroadcastAudioMode.CENTER -> 0
        GroupingBroadcastAudioMode.LEFT -> 1
        GroupingBroadcastAudioMode.RIGHT -> 2
    }
