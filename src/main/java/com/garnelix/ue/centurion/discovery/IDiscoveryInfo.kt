/*
 * Device identity for discovery: connection type, address, and a mutable last-observed time.
 */
package com.garnelix.ue.centurion.discovery

import com.garnelix.ue.centurion.connection.ConnectionType

interface IDiscoveryInfo {
    val connectionType: ConnectionType
    val address: String
    var observationTime: Long
}
