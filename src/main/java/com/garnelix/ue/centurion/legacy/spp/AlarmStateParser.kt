/*
 * Builds an AlarmState from the byte array read off the unpacker.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.alarm.AlarmState
import com.garnelix.ue.centurion.legacy.utils.DataUnpacker

internal val AlarmStateParser: (DataUnpacker) -> AlarmState = {
    AlarmState(it.byteArray)
}
