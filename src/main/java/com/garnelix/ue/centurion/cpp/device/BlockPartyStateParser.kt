/*
 * Reads a single byte from the state reply with CPPDataUnpacker, converts it with toUInt, and
 * looks up the matching BlockPartyState by that code.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.blockparty.BlockPartyState
import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker
import unsigned.toUInt

object BlockPartyStateParser: (ByteArray) -> BlockPartyState {
    override fun invoke(payload: ByteArray): BlockPartyState {
        return CPPDataUnpacker(payload).run {
            BlockPartyState.getByCode(byte.toUInt())
        }
    }
}
