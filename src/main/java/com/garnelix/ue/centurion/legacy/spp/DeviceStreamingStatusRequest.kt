/*
 * Configures the device streaming status get request: QueryDeviceStatus is sent, a
 * ReturnDeviceStatus reply is expected, and deviceStreamingStatusParser decodes it. No cache
 * settings are applied.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.devicedata.DeviceStreamingStatus
import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand

internal object DeviceStreamingStatusRequest : (CenturionGetRequestDSL<DeviceStreamingStatus>) -> Unit {

    override fun invoke(request: CenturionGetRequestDSL<DeviceStreamingStatus>) = with(request) {
        command = CenturionCommand.QueryDeviceStatus
        result = CenturionCommand.ReturnDeviceStatus
        parser = deviceStreamingStatusParser
    }
}
