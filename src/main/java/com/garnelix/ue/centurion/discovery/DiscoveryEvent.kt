/*
 * Pairs a discovery event type with the device info it describes; the info can be replaced.
 */
package com.garnelix.ue.centurion.discovery

class DiscoveryEvent(
        val eventType: DiscoveryEventType,
        var info: IDiscoveryInfo
)
