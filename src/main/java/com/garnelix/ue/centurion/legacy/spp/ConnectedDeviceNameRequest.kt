/*
 * Builds a fresh read block for each MAC, since the data, the reply check and the cache name all
 * depend on it.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL
import com.garnelix.ue.centurion.legacy.messaging.BPDeviceNameResponseCheckRule
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.utils.DataPacker
import com.garnelix.ue.centurion.utils.MAC

/**
 * Connected device name request for one MAC; the MAC goes out as the request data and also checks
 * the reply.
 */
internal fun connectedDeviceNameRequest(
    mac: MAC
): CenturionGetRequestDSL<String>.() -> Unit = run {
    {
        command = CenturionCommand.QueryConnectedDeviceNameRequest
        result = CenturionCommand.ReturnConnectedDeviceName
        responseCheckRule = BPDeviceNameResponseCheckRule(mac)
        // The packer holds only the MAC bytes, so the query payload is the address alone.
        data = DataPacker().add(mac.bytes).build()
        parser = connectedDeviceNameParser
        // The cache name uses the same MAC, so cached names stay separate per device.
        cache(connectedDeviceNameCacheConfig(mac))
    }
}
