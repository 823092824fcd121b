package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.alarm.AlarmBackupTone
import com.garnelix.ue.centurion.alarm.AlarmGetCommand
import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL
import com.garnelix.ue.centurion.legacy.messaging.AlarmResponseCheckRule
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.utils.DataPacker
import unsigned.toUByte
import unsigned.toUInt

/**
 * Reads the alarm backup tone: the BACKUP_TONE sub-code out, and the tone code after the echoed
 * sub-code back.
 */
internal val GetAlarmBackupToneRequest: CenturionGetRequestDSL<AlarmBackupTone>.() -> Unit = {
    command = CenturionCommand.QueryAlarm
    result = CenturionCommand.ReturnAlarm
    responseCheckRule = AlarmResponseCheckRule(AlarmGetCommand.BACKUP_TONE)
    data = DataPacker().add(AlarmGetCommand.BACKUP_TONE.code.toUByte()).build()
    parser = { AlarmBackupTone.getFromCode(skip(1).byte.toUInt()) }
}
