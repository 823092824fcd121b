package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.eq.EQSetting
import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.utils.DataPacker
import com.garnelix.ue.centurion.legacy.utils.code

internal class SetEQSettingRequest(
    private val eqSetting: EQSetting
) : (CenturionSetRequestDSL) -> Unit {
    override fun invoke(execute: CenturionSetRequestDSL) {
        with(execute) {
            command = CenturionCommand.SetEQSetting
            result = CenturionCommand.Acknowledge
            // Sends one byte taken from the setting's code, narrowed to a byte, and
            // caches the setting itself rather than that byte.
            data = DataPacker().add(eqSetting.code.toByte()).build()
            updateCache(EQSettingCacheUpdate(eqSetting))
        }
    }
}
