/*
 * Builds a Centurion set request that stops the active alarm. It sends SetAlarm with Acknowledge
 * as the result. The payload is the STOP_CURRENT_ALARM code followed by the continuePlayback flag.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.alarm.AlarmSetCommand
import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.utils.DataPacker

import unsigned.toUByte

/**
 * Stop the active alarm
 */
internal class StopAlarmRequest(
    private val continuePlayback: Boolean
) : (CenturionSetRequestDSL) -> Unit {
    override fun invoke(
        execute: CenturionSetRequestDSL
    ) {
        with(execute) {
            command =
                CenturionCommand.SetAlarm
            result =
                CenturionCommand.Acknowledge
            // The sub-command byte comes first and the flag second, and this order is the payload
            // layout.
            data =
                DataPacker()
                    .add(
                        AlarmSetCommand.STOP_CURRENT_ALARM.code.toUByte()
                    )
                    .add(
                        continuePlayback
                    )
                    .build()
        }
    }
}
