/*
 * Wraps a single IDiscoveryInfo as a read-only property, adding no logic or state.
 */
package com.garnelix.ue.centurion.events

import com.garnelix.ue.centurion.discovery.IDiscoveryInfo

class DeviceLostEvent(
    val discoveryInfo: IDiscoveryInfo
)
