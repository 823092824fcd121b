/*
 * Builds a Centurion QueryAlarm get request for the alarm repeat setting and decodes the
 * ReturnAlarm reply to a Boolean with AlarmRepeatParser.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.alarm.AlarmGetCommand
import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL
import com.garnelix.ue.centurion.legacy.messaging.AlarmResponseCheckRule
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.utils.DataPacker

import unsigned.toUByte

internal object GetAlarmRepeatCommand : (CenturionGetRequestDSL<Boolean>) -> Unit {
    override fun invoke(execute: CenturionGetRequestDSL<Boolean>) {
        execute.command = CenturionCommand.QueryAlarm
        execute.result = CenturionCommand.ReturnAlarm
        // The rule is given REPEAT_DAY, the same code that is sent in the payload, so replies are
        // checked against this query.
        execute.responseCheckRule = AlarmResponseCheckRule(AlarmGetCommand.REPEAT_DAY)

        execute.data = DataPacker().add(AlarmGetCommand.REPEAT_DAY.code.toUByte())
                .build()

        execute.parser = AlarmRepeatParser
    }
}
