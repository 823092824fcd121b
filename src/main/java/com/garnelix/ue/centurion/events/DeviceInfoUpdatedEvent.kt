/*
 * Holds one read-only IDiscoveryInfo passed to the constructor, with no other state.
 */
package com.garnelix.ue.centurion.events

import com.garnelix.ue.centurion.discovery.IDiscoveryInfo

class DeviceInfoUpdatedEvent(
    val discoveryInfo: IDiscoveryInfo
)
