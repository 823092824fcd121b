/*
 * Declares the alarm volume query, which sends QueryAlarm carrying the VOLUME32 sub-command byte
 * and expects ReturnAlarm.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.alarm.AlarmGetCommand
import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL
import com.garnelix.ue.centurion.legacy.messaging.AlarmResponseCheckRule
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.utils.DataPacker
import unsigned.toUByte

/**
 * AlarmVolumeParser skips the one header byte of the reply before it reads the volume byte.
 */
internal val GetAlarmVolumeRequest: CenturionGetRequestDSL<Int>.() -> Unit = {
    command = CenturionCommand.QueryAlarm
    result = CenturionCommand.ReturnAlarm
    responseCheckRule = AlarmResponseCheckRule(AlarmGetCommand.VOLUME32)
    data = DataPacker().add(AlarmGetCommand.VOLUME32.code.toUByte()).build()
    parser = AlarmVolumeParser
}
