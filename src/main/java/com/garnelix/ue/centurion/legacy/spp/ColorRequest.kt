/*
 * Read block for the device colour; it sets no request data, so the query carries only the
 * command.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand

/**
 * Device colour get request: QueryDeviceColor out, ReturnDeviceColor back, decoded as an unsigned
 * short.
 */
internal val colorRequest: CenturionGetRequestDSL<Int>.() -> Unit by lazy {
    {
        command = CenturionCommand.QueryDeviceColor
        result = CenturionCommand.ReturnDeviceColor
        parser = colorParser
        cache(colorCacheConfig)
    }
}
