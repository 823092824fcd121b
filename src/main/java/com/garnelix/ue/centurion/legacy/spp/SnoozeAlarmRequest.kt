/*
 * Builds a Centurion set request that snoozes the active alarm. It reuses the SetAlarm command and
 * puts the SNOOZE sub-command code in the payload. It holds no state, so a single object serves
 * every call.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.alarm.AlarmSetCommand
import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.utils.DataPacker

import unsigned.toUByte

/**
 * Snooze the active alarm
 */
internal object SnoozeAlarmRequest :
    (CenturionSetRequestDSL) -> Unit {
    override fun invoke(
        execute: CenturionSetRequestDSL
    ) {
        with(execute) {
            command =
                CenturionCommand.SetAlarm
            result =
                CenturionCommand.Acknowledge
            // The payload's only byte selects the action; StopAlarmRequest uses the same SetAlarm
            // command with a different code.
            data =
                DataPacker()
                    .add(
                        AlarmSetCommand.SNOOZE.code.toUByte()
                    )
                    .build()
        }
    }
}
