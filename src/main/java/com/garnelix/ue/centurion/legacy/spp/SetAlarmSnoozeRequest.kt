/*
 * Fills a Centurion SetAlarm request that sets the snooze time and the snooze button mask, with
 * Acknowledge as the expected result, after the SET_SNOOZE_TIME sub-command.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.alarm.AlarmSetCommand
import com.garnelix.ue.centurion.alarm.AlarmSnoozeButton
import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.utils.DataPacker
import com.garnelix.ue.centurion.legacy.utils.code

import unsigned.toUByte

internal class SetAlarmSnoozeRequest(
    private val minutes: Int,
    private val snoozeButtonMask: AlarmSnoozeButton
) : (CenturionSetRequestDSL) -> Unit {
    override fun invoke(request: CenturionSetRequestDSL) {
        request.command = CenturionCommand.SetAlarm
        request.result = CenturionCommand.Acknowledge
        request.data = DataPacker()
            .add(AlarmSetCommand.SET_SNOOZE_TIME.code.toUByte())
            .add(minutes.toUByte())
            .add(snoozeButtonMask.code.toUByte())
            .build()
    }
}
