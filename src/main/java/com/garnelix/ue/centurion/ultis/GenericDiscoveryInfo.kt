/*
 * Discovery record that adds a mutable device color, model, name and battery level, which defaults
 * to 0.
 */
package com.garnelix.ue.centurion.ultis

import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.discovery.DiscoveryInfo

class GenericDiscoveryInfo(connectionType: ConnectionType, address: String, obserationTime: Long, var deviceColor: Int, var model: Int, var name: String, var batteryLevel: Int = 0)
    : DiscoveryInfo (connectionType, address, obserationTime)
