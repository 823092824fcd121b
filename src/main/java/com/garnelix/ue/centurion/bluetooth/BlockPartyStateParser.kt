/*
 * Maps a response's first byte, taken as an unsigned code, to a BlockPartyState through its code
 * lookup.
 */
package com.garnelix.ue.centurion.bluetooth

import com.garnelix.ue.centurion.blockparty.BlockPartyState
import com.garnelix.ue.centurion.ultis.DataUnpacker

import unsigned.toUInt

/**
 * @suppress
 */
internal object BlockPartyStateParser : (ByteArray) -> BlockPartyState {
    override fun invoke(bytes: ByteArray): BlockPartyState = DataUnpacker(bytes).getByte().toUInt().run {
        BlockPartyState.getByCode(this)
    }
}
