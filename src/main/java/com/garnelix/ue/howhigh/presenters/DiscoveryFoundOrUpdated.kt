/*
 * Predicate over discovery events that passes Found and Updated events and rejects every other
 * event type, comparing types by reference.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.centurion.discovery.DiscoveryEvent
import com.garnelix.ue.centurion.discovery.DiscoveryEventType

internal object DiscoveryFoundOrUpdated : (DiscoveryEvent) -> Boolean {
    override operator fun invoke(event: DiscoveryEvent) = event.eventType === DiscoveryEventType.Found ||
            event.eventType === DiscoveryEventType.Updated
}
