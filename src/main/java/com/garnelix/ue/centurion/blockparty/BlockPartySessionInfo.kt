/*
 * A mutable view of a party session, starting as OFF with no streaming member and an empty member
 * list.
 */
package com.garnelix.ue.centurion.blockparty

import com.garnelix.ue.centurion.utils.MAC

class BlockPartySessionInfo {
    var streamingMemberAddress: MAC? = null
    var status: BlockPartyStatus = BlockPartyStatus.OFF
    val members = mutableListOf<BlockPartyMemberInfo>()

    override fun toString(): String {
        // Prints only the status and the member count, not the members themselves.
        return "[BlockPartySessionInfo: status = $status, ${members.size} members]"
    }
}
