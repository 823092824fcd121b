/*
 * Reads the TWS save pair flag reply as a single boolean from the unpacker.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.utils.DataUnpacker

internal object StickyTWSOrPartyUpFlagParser : (DataUnpacker) -> Boolean {

    override fun invoke(unpacker: DataUnpacker) = unpacker.boolean
}
