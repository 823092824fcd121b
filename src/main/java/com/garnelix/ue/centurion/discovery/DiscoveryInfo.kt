/*
 * Base implementation of IDiscoveryInfo. Connection type and address are fixed, while
 * observationTime stays writable so it can be refreshed.
 */
package com.garnelix.ue.centurion.discovery

import com.garnelix.ue.centurion.connection.ConnectionType

open class DiscoveryInfo(
        override val connectionType: ConnectionType,
        override val address: String,
        override var observationTime: Long
) : IDiscoveryInfo
