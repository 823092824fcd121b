/*
 * Turns a broadcast mode reply into a BroadcastConfiguration; by lazy creates the lambda once, on
 * first use, and shares it.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.utils.DataUnpacker
import com.garnelix.ue.centurion.xup.BroadcastConfiguration

/**
 * Wraps the raw payload bytes of a broadcast mode reply in a BroadcastConfiguration, which is left
 * to interpret them.
 */
internal val broadcastModeParser: (DataUnpacker) -> BroadcastConfiguration by lazy {
    {
        BroadcastConfiguration(
            it.byteArray
        )
    }
}
