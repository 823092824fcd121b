/*
 * Maps a sonification profile to whether sounds are enabled. Every profile except NONE yields
 * true.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.devicedata.SonificationProfile

internal object EnableSoundsMapper : (SonificationProfile) -> Boolean {

    override fun invoke(it: SonificationProfile): Boolean {
        return it != SonificationProfile.NONE
    }
}
