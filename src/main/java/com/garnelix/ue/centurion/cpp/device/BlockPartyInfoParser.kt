/*
 * Decodes the guest-list reply into BlockPartyInfo by delegating to
 * BlockPartyInfo.buildFromPayload.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.blockparty.BlockPartyInfo

object BlockPartyInfoParser : (ByteArray) -> BlockPartyInfo {
    override fun invoke(payload: ByteArray): BlockPartyInfo {
        return BlockPartyInfo.buildFromPayload(payload)
    }
}
