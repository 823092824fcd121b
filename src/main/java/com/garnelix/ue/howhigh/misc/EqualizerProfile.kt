/*
 * Stores one equalizer setting with its five band gains, ordered from bass to treble.
 */
package com.garnelix.ue.howhigh.misc

import com.garnelix.ue.centurion.devicedata.EQSetting

class EqualizerProfile(
    var setting: EQSetting,
    var bass: Int,
    var midBass: Int,
    var mid: Int,
    var midTreble: Int,
    var treble: Int
) {
    /**
     * Two profiles match only when the setting and all five gains are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is EqualizerProfile) return false
        return setting == other.setting && bass == other.bass && midBass == other.midBass
                && mid == other.mid && midTreble == other.midTreble && treble == other.treble
    }
}
