/*
 * Fills a Centurion SetAlarm request that selects the alarm backup tone, with Acknowledge as the
 * expected result; the payload is a sub-command, the tone code and the preview flag.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.alarm.AlarmBackupTone
import com.garnelix.ue.centurion.alarm.AlarmSetCommand
import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.utils.DataPacker

import unsigned.toUByte

internal class SetAlarmBackupToneRequest(
    private val tone: AlarmBackupTone,
    private val withPreview: Boolean
) : (CenturionSetRequestDSL) -> Unit {
    override fun invoke(request: CenturionSetRequestDSL) {
        request.command = CenturionCommand.SetAlarm
        request.result = CenturionCommand.Acknowledge
        request.data = DataPacker()
            .add(AlarmSetCommand.BACKUP_TONE.code.toUByte())
            .add(tone.code.toByte())
            .add(withPreview)
            .build()
    }
}
