/*
 * Used by customEQRequest; it takes data, so the whole reply payload goes to EQProfile.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.eq.EQProfile
import com.garnelix.ue.centurion.legacy.utils.DataUnpacker

/**
 * Builds an EQProfile straight from the raw reply bytes of the EQ table.
 */
internal val customEQParser: (DataUnpacker) -> EQProfile by lazy {
    {
        EQProfile(it.data)
    }
}
