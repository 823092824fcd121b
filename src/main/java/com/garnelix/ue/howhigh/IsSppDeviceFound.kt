/*
 * Predicate that passes only discovery events of type Found and rejects every other event type.
 */
package com.garnelix.ue.howhigh

import com.garnelix.ue.centurion.discovery.DiscoveryEvent
import com.garnelix.ue.centurion.discovery.DiscoveryEventType

internal object IsSppDeviceFound : (DiscoveryEvent) -> Boolean {
    override fun invoke(it: DiscoveryEvent) = it.eventType == DiscoveryEventType.Found
}
