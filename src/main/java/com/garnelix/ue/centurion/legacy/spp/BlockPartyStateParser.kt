/*
 * Reads one byte, converts it with toUInt, and looks up the BlockPartyState with that code.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.blockparty.BlockPartyState
import com.garnelix.ue.centurion.legacy.utils.DataUnpacker
import unsigned.toUInt

internal val BlockPartyStateParser: (DataUnpacker) -> BlockPartyState = {
    BlockPartyState.getByCode(it.byte.toUInt())
}
