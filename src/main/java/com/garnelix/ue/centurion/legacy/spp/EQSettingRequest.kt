/*
 * Describes the EQ setting get request: QueryEQSetting is sent, the ReturnEQSetting reply is
 * decoded by EQSettingParser, and EQSettingCacheConfig supplies the cache settings.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.eq.EQSetting
import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand

internal object EQSettingRequest : (CenturionGetRequestDSL<EQSetting>) -> Unit {

    override fun invoke(request: CenturionGetRequestDSL<EQSetting>): Unit = with(request) {
        command = CenturionCommand.QueryEQSetting
        result = CenturionCommand.ReturnEQSetting
        parser = EQSettingParser
        cache(EQSettingCacheConfig)
    }
}
