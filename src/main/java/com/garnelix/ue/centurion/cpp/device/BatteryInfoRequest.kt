/*
 * Fills a get request for the BatterySOC feature with the battery-status read function and
 * BatteryInfoParser, so the reply is returned as a BatteryInfo.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.devicedata.BatteryInfo

object BatteryInfoRequest : (CPPGetRequestDSL<BatteryInfo>) -> Unit {
    override fun invoke(request: CPPGetRequestDSL<BatteryInfo>) {
        request.apply {
            feature = Features.BatterySOC
            function = Features.BatterySOC.Functions.GET_BATTERY_STATUS
            parser = BatteryInfoParser
        }
    }
}
