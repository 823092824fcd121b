/*
 * Event wrapping one IDiscoveryInfo as a read-only property fixed when constructed.
 */
package com.garnelix.ue.centurion.events

import com.garnelix.ue.centurion.discovery.IDiscoveryInfo

class DeviceFoundEvent(
    val discoveryInfo: IDiscoveryInfo
)
