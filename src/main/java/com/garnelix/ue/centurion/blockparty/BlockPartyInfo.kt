/*
 * Parses a block party host's guest list payload into PartyMemberInfo entries and prints them
 * compactly.
 */
package com.garnelix.ue.centurion.blockparty

import com.garnelix.ue.centurion.utils.DataUnpacker
import com.garnelix.ue.centurion.utils.MAC

/**
 * The guests a block party host reports: a count byte, then for each guest its six address bytes
 * and one connection status byte.
 */
class BlockPartyInfo(val guests: List<PartyMemberInfo> = emptyList()) {

    companion object {
        fun buildFromPayload(payload: ByteArray): BlockPartyInfo {
            // An empty payload yields no guests rather than failing on the missing count byte.
            if (payload.isEmpty()) return BlockPartyInfo()
            val unpacker = DataUnpacker(payload)
            // The count is read unsigned, so it allows up to 255 guests; each guest takes seven
            // bytes, so a count of 2 needs 15 bytes in all.
            val count = unpacker.uByte
            val guests = mutableListOf<PartyMemberInfo>()
            repeat(count) {
                val address = MAC(unpacker.getByteArray(MAC.MAC_ADDRESS_LENGTH))
                // The status byte comes right after the six address bytes, so the two reads must
                // stay in this order.
                val status = PartyConnectionStatus.getPartyConnectionStatus(unpacker.uByte)
                guests += PartyMemberInfo(status, address)
            }
            return BlockPartyInfo(guests)
        }
    }

    override fun toString() = "BlockPartyInfo(guests=${guests.map { "${it.address}:${it.connectionStatus}" }})"
}
