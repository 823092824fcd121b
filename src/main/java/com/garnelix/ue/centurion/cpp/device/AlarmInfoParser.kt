/*
 * Decodes the alarm parameter payload into AlarmInfo, reading fields one after another from a
 * single unpacker.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.alarm.AlarmBackupTone
import com.garnelix.ue.centurion.alarm.AlarmInfo
import com.garnelix.ue.centurion.alarm.AlarmSnoozeButton
import com.garnelix.ue.centurion.alarm.AlarmSnoozeInfo
import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker
import com.garnelix.ue.centurion.cpp.utils.getByCode
import unsigned.toUInt

/**
 * [AlarmInfo]パーサ。
 */
internal object AlarmInfoParser : (ByteArray) -> AlarmInfo {
    override fun invoke(payload: ByteArray): AlarmInfo = CPPDataUnpacker(payload).let {
        // Arguments are evaluated in the order written, so the payload layout is: snooze minutes,
        // snooze button code, max sound, volume step, an unsigned short backup tone time, then DAC
        // offset; alarmBackupTone is never read and is always UNKNOWN.
        AlarmInfo(
            snooze = AlarmSnoozeInfo(
                minutes = it.uByte,
                snoozeButton = AlarmSnoozeButton.getByCode(it.byte.toUInt()),
            ),
            maxSound = it.uByte,
            volIncStep = it.uByte,
            alarmBackupTone = AlarmBackupTone.UNKNOWN,
            backupToneTime = it.getUShort(),
            dacOffset = it.uByte,
        )
    }
}
