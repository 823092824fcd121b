/*
 * Builds a Centurion set request that acknowledges an alarm through the SetAlarm command and
 * expects an Acknowledge result.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.alarm.AlarmSetCommand
import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.utils.DataPacker

import unsigned.toUByte

internal class AcknowledgeAlarmCommand(private val sendPlayCommand: Boolean) : (CenturionSetRequestDSL) -> Unit {
    override fun invoke(execute: CenturionSetRequestDSL) {
        execute.command = CenturionCommand.SetAlarm
        execute.result = CenturionCommand.Acknowledge

        // The ACK_ALARM sub-command code is added first as an unsigned byte, followed by the
        // sendPlayCommand flag from the constructor.
        execute.data = DataPacker().add(AlarmSetCommand.ACK_ALARM.code.toUByte())
                .add(sendPlayCommand)
                .build()
    }
}
