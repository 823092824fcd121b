package com.garnelix.ue.centurion.devicedata

import com.garnelix.ue.centurion.blockparty.PartyConnectionStatus
import com.garnelix.ue.centurion.ultis.PhoneMAC

/**
 * @brief Info for a party member.
 */
data class PartyMemberInfo(val connectionStatus: PartyConnectionStatus, val address: PhoneMAC)
