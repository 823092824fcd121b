/*
 * Turns a discovery result into a connection: BLE results get a BLE connection over the shared
 * RxBleClient, and other results get an SPP connection that uses the discoverer.
 */
package com.garnelix.ue.centurion

import com.garnelix.ue.centurion.ble.BLEConnection
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.connection.IConnection
import com.garnelix.ue.centurion.discovery.IDiscoveryInfo
import com.garnelix.ue.centurion.spp.SPPConnection
import com.garnelix.ue.centurion.spp.SPPDiscoverer
import com.garnelix.ue.centurion.utils.MAC
import com.polidea.rxandroidble2.RxBleClient

class ConnectionFactory(
    private val rxBleClient: RxBleClient,
    private val sppDiscoverer: SPPDiscoverer
) {

    fun getConnection(info: IDiscoveryInfo): IConnection {
        // Only BLE is matched explicitly, so every other connection type, including values added
        // later, takes the SPP branch.
        return when (info.connectionType) {
            ConnectionType.BLE -> BLEConnection(MAC(info.address), rxBleClient)
            else -> SPPConnection(MAC(info.address), sppDiscoverer)
        }
    }
}
