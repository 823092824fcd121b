/*
 * Describes the hardware info get request: QueryHardwareId is sent, HardwareInfoParser turns the
 * ReturnHardwareId reply into a HardwareInfo, and HardwareInfoCacheConfig supplies the cache
 * settings.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.devicedata.HardwareInfo
import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand

internal object HardwareInfoRequest : (CenturionGetRequestDSL<HardwareInfo>) -> Unit {

    override fun invoke(request: CenturionGetRequestDSL<HardwareInfo>): Unit = with(request) {
        command = CenturionCommand.QueryHardwareId
        result = CenturionCommand.ReturnHardwareId
        parser = HardwareInfoParser
        cache(HardwareInfoCacheConfig)
    }
}
