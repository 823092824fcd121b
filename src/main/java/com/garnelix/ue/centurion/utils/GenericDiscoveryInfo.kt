/*
 * Extends DiscoveryInfo, passing the connection type, address and observation time up unchanged,
 * and adds mutable colour, model, name and battery fields.
 */
package com.garnelix.ue.centurion.utils

import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.discovery.DiscoveryInfo

/**
 * batteryLevel defaults to 0 when omitted.
 */
open class GenericDiscoveryInfo(connectionType: ConnectionType,
                                address: String,
                                observationTime: Long,
                                var deviceColor: Int,
                                var model: Int,
                                var name: String,
                                var batteryLevel: Int = 0) : DiscoveryInfo(connectionType, address, observationTime)
