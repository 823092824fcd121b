/*
 * Holds one party member's address, connection status and playback progress, all mutable so the
 * member can be updated in place.
 */
package com.garnelix.ue.centurion.blockparty

import com.garnelix.ue.centurion.utils.MAC

data class BlockPartyMemberInfo(
    val address: MAC,
    var connectionStatus: PartyConnectionStatus,
    var trackPosition: Int = 0,
    var trackLength: Int = 0,
    var playbackInfo: MemberPlaybackInfo? = null
)
