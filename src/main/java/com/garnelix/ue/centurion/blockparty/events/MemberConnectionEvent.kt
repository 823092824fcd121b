/*
 * Event carrying a member's address and its new connection status, constructible only inside this
 * module.
 */
package com.garnelix.ue.centurion.blockparty.events

import com.garnelix.ue.centurion.blockparty.PartyConnectionStatus
import com.garnelix.ue.centurion.utils.MAC

class MemberConnectionEvent internal constructor(
    val address: MAC,
    val status: PartyConnectionStatus
)
