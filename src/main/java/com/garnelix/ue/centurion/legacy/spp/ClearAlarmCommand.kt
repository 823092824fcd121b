/*
 * Builds a Centurion SetAlarm request that clears an alarm and expects an Acknowledge result; it
 * uses the same command as the acknowledge request and differs in the sub-command code.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.alarm.AlarmSetCommand
import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.utils.DataPacker

import unsigned.toUByte

internal class ClearAlarmCommand(private val continuePlayback: Boolean) : (CenturionSetRequestDSL) -> Unit {
    override fun invoke(execute: CenturionSetRequestDSL) {
        execute.command = CenturionCommand.SetAlarm
        execute.result = CenturionCommand.Acknowledge

        // The CLEAR code goes first as an unsigned byte, then the continuePlayback flag.
        execute.data = DataPacker().add(AlarmSetCommand.CLEAR.code.toUByte())
                .add(continuePlayback)
                .build()
    }
}
