/*
 * Pairs a party member's MAC address with its connection status.
 */
package com.garnelix.ue.centurion.blockparty

import com.garnelix.ue.centurion.utils.MAC

class PartyMemberInfo internal constructor(
    val connectionStatus: PartyConnectionStatus,
    val address: MAC
)
