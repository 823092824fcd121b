/*
 * Declares the alarm snooze-time query, which sends QueryAlarm with the SNOOZE_TIME sub-command
 * code as its payload byte and expects ReturnAlarm.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.alarm.AlarmGetCommand
import com.garnelix.ue.centurion.alarm.AlarmSnoozeInfo
import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL
import com.garnelix.ue.centurion.legacy.messaging.AlarmResponseCheckRule
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.utils.DataPacker
import unsigned.toUByte

/**
 * The payload byte and the check rule are both built from SNOOZE_TIME because the alarm queries
 * share one result command, so keep them in step.
 */
internal val GetAlarmSnoozeRequest: CenturionGetRequestDSL<AlarmSnoozeInfo>.() -> Unit = {
    command = CenturionCommand.QueryAlarm
    result = CenturionCommand.ReturnAlarm
    responseCheckRule = AlarmResponseCheckRule(AlarmGetCommand.SNOOZE_TIME)
    data = DataPacker().add(AlarmGetCommand.SNOOZE_TIME.code.toUByte()).build()
    parser = AlarmSnoozeParser
}
