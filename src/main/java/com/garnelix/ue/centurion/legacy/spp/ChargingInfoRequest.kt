/*
 * Read block for charging info: QueryChargingInfo goes out with no request data, and a
 * ReturnChargingInfo reply is parsed by chargingInfoParser.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.devicedata.ChargingInfo
import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand

/**
 * Charging info get request; the cache block ties the parsed reply to the ReturnChargingInfo cache
 * entry.
 */
internal val chargingInfoRequest: CenturionGetRequestDSL<ChargingInfo>.() -> Unit by lazy {
    {
        command = CenturionCommand.QueryChargingInfo
        result = CenturionCommand.ReturnChargingInfo
        parser = chargingInfoParser
        cache(chargingInfoCacheConfig)
    }
}
