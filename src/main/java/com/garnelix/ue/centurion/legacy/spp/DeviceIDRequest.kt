/*
 * Read block for the device ID; it sends no data and caches the parsed string with
 * deviceIDCacheConfig.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand

/**
 * Device ID get request: QueryDeviceId out, ReturnDeviceId back, parsed by deviceIDParser and
 * cached.
 */
internal val deviceIDRequest: CenturionGetRequestDSL<String>.() -> Unit by lazy {
    {
        command = CenturionCommand.QueryDeviceId
        result = CenturionCommand.ReturnDeviceId
        parser = deviceIDParser
        cache(deviceIDCacheConfig)
    }
}
