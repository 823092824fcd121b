/*
 * Declares the query for the Block Party current streaming device's MAC address, whose
 * ReturnBlockPartyCurrentStreamingDeviceMAC reply is decoded by
 * BlockPartyCurrentStreamingDeviceAddressParser without any data payload.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.utils.MAC

internal val GetBlockPartyCurrentStreamingDeviceAddressRequest: CenturionGetRequestDSL<MAC>.() -> Unit = {
    command = CenturionCommand.QueryBlockPartyCurrentStreamingDeviceMAC
    result = CenturionCommand.ReturnBlockPartyCurrentStreamingDeviceMAC
    parser = BlockPartyCurrentStreamingDeviceAddressParser
}
