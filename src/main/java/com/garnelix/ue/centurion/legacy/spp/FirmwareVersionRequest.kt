/*
 * Describes the firmware version get request: QueryFirmwareVersion is sent, FirmwareVersionParser
 * turns the ReturnFirmwareVersion reply into a string, and FirmwareVersionCacheConfig applies
 * caching.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand

internal object FirmwareVersionRequest : (CenturionGetRequestDSL<String>) -> Unit {

    override fun invoke(request: CenturionGetRequestDSL<String>): Unit = with(request) {
        command = CenturionCommand.QueryFirmwareVersion
        result = CenturionCommand.ReturnFirmwareVersion
        parser = FirmwareVersionParser
        cache(FirmwareVersionCacheConfig)
    }
}
