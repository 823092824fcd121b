/*
 * Builds a SetAlarm request that expects Acknowledge. Its payload holds the SET_ALARM_VOLUME_32
 * sub-command code followed by the volume.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.alarm.AlarmSetCommand
import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.utils.DataPacker
import unsigned.toUByte

internal class SetAlarmVolumeRequest(private val volume: Int) :
    (CenturionSetRequestDSL) -> Unit {
    override fun invoke(execute: CenturionSetRequestDSL) {
        with(execute) {
            command = CenturionCommand.SetAlarm
            result = CenturionCommand.Acknowledge
            // Each value goes through toUByte before packing, and the packing order places the
            // sub-command byte ahead of the volume byte.
            data =
                DataPacker().add(AlarmSetCommand.SET_ALARM_VOLUME_32.code.toUByte()).add(volume.toUByte()).build()
        }
    }
}
