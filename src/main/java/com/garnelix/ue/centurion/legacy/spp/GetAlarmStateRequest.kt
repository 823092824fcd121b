/*
 * Declares the alarm state query, which sends QueryAlarm with the ALARM_STATE sub-command byte and
 * decodes the ReturnAlarm reply through AlarmStateParser.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.alarm.AlarmGetCommand
import com.garnelix.ue.centurion.alarm.AlarmState
import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL
import com.garnelix.ue.centurion.legacy.messaging.AlarmResponseCheckRule
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.utils.DataPacker
import unsigned.toUByte

/**
 * The check rule and the payload byte are both built from ALARM_STATE and must change together.
 */
internal val GetAlarmStateRequest: CenturionGetRequestDSL<AlarmState>.() -> Unit = {
    command = CenturionCommand.QueryAlarm
    result = CenturionCommand.ReturnAlarm
    responseCheckRule = AlarmResponseCheckRule(AlarmGetCommand.ALARM_STATE)
    data = DataPacker().add(AlarmGetCommand.ALARM_STATE.code.toUByte()).build()
    parser = AlarmStateParser
}
