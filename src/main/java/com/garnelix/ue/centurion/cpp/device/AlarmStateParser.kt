/*
 * Decodes the alarm time-and-state payload into AlarmState.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.alarm.AlarmState
import com.garnelix.ue.centurion.alarm.AlarmStatus
import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker
import com.garnelix.ue.centurion.utils.toHex
import unsigned.toUInt

/**
 * [AlarmState]パーサ。
 */
internal object AlarmStateParser: (ByteArray) -> AlarmState {
    override fun invoke(payload: ByteArray): AlarmState  = CPPDataUnpacker(payload).let {
        // Reads in order a status byte, an int timer widened to Long, then two unsigned bytes that
        // are each formatted as two hex digits and joined with a colon to form the host address
        // tail.
        AlarmState(
            alarmStatus = AlarmStatus.getFromCode(it.byte.toUInt()),
            alarmTimer = it.int.toLong(),
            hostAddressTail = "${it.uByte.toHex(2)}:${it.uByte.toHex(2)}",

            )
    }
}
