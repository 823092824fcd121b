/*
 * Parses an alarm snooze reply into AlarmSnoozeInfo.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.alarm.AlarmSnoozeButton
import com.garnelix.ue.centurion.alarm.AlarmSnoozeInfo
import com.garnelix.ue.centurion.legacy.utils.DataUnpacker
import com.garnelix.ue.centurion.legacy.utils.getByCode

internal object AlarmSnoozeParser : (DataUnpacker) -> AlarmSnoozeInfo {
    override fun invoke(unpacker: DataUnpacker): AlarmSnoozeInfo {
        // The first byte is skipped, and the next one is read unsigned (0xFF gives 255) to become
        // the info's first value.
        unpacker.skip(1)
        return AlarmSnoozeInfo(unpacker.uByte.toInt(), AlarmSnoozeButton.getByCode())
    }
}
