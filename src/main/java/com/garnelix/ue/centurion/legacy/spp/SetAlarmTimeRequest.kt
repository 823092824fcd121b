/*
 * Fills a Centurion SetAlarm request that sets the alarm time, with Acknowledge as the expected
 * result; the payload is the sub-command, the time, then a zero byte.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.alarm.AlarmSetCommand
import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.utils.DataPacker

import unsigned.toUByte

internal class SetAlarmTimeRequest(
    private val time: Long
) : (CenturionSetRequestDSL) -> Unit {
    override fun invoke(request: CenturionSetRequestDSL) {
        request.command = CenturionCommand.SetAlarm
        request.result = CenturionCommand.Acknowledge
        request.data = DataPacker()
            .add(AlarmSetCommand.SET_ALARM.code.toUByte())
            .add(time.toInt())
            .add(0x00.toByte())
            .build()
    }
}
