/*
 * Pairs an EQ setting with the five band levels of its profile and gives the pair value equality.
 */
package com.garnelix.ue.boom.core.eq

import com.garnelix.ue.centurion.eq.EQProfile
import com.garnelix.ue.centurion.eq.EQSetting

class EqualizerProfile(var setting: EQSetting, var eqProfile: EQProfile) {

    constructor(setting: EQSetting, bass: Int, midBass: Int, mid: Int, midTreble: Int, treble: Int) : this(setting, EQProfile(bass, midBass, mid, midTreble, treble))

    override fun equals(other: Any?): Boolean {

        if (other == null || !(other is EqualizerProfile))
            return false

        return setting == other.setting && eqProfile == other.eqProfile
    }

    /**
     * Hashes the same two fields that equals compares, so equal profiles hash alike; reassigning
     * either var changes the hash.
     */
    override fun hashCode(): Int {
        var result = setting.hashCode()
        result = 31 * result + eqProfile.hashCode()
        return result
    }
}
