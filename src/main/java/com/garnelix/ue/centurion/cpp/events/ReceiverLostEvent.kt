/*
 * Event data carrying only the discovery info of a receiver that was lost.
 */
package com.garnelix.ue.centurion.cpp.events

import com.garnelix.ue.centurion.discovery.IDiscoveryInfo

data class ReceiverLostEvent(
        val discoveryInfo: IDiscoveryInfo
)
