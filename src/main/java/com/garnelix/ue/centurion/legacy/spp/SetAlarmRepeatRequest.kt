/*
 * Fills a Centurion SetAlarm request that switches alarm repeat on or off, with Acknowledge as the
 * expected result, after the SET_REPEAT_DAY sub-command.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.alarm.AlarmSetCommand
import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.utils.DataPacker

import unsigned.toUByte

internal class SetAlarmRepeatRequest(
    private val on: Boolean
) : (CenturionSetRequestDSL) -> Unit {
    override fun invoke(request: CenturionSetRequestDSL) {
        request.command = CenturionCommand.SetAlarm
        request.result = CenturionCommand.Acknowledge
        request.data = DataPacker()
            .add(AlarmSetCommand.SET_REPEAT_DAY.code.toUByte())
            .add((if (on) 0x7f else 0x00).toByte())
            .add(0x00.toByte())
            .build()
    }
}
