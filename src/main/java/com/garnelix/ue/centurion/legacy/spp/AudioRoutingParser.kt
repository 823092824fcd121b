/*
 * Turns the one-byte audio routing reply into an AudioRouting value by converting the byte with
 * toUInt and looking up its code.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.devicedata.AudioRouting
import com.garnelix.ue.centurion.legacy.utils.DataUnpacker
import unsigned.toUInt

internal val AudioRoutingParser: (DataUnpacker) -> AudioRouting = {
    AudioRouting.getByCode(it.byte.toUInt())
}
