package com.garnelix.ue.centurion.alarm

import com.garnelix.ue.centurion.utils.DataUnpacker
import com.garnelix.ue.centurion.utils.toHex

/*
r UByte: alarm status (only when payload is longer than 7 bytes)
r UInt32: alarm timer (0 = alarm is off)
r Mac address of host device tail (2 Bytes)
 */
class AlarmState(alarmStatus: AlarmStatus = AlarmStatus.UNKNOWN, alarmTimer: Long = 0L, hostAddressTail: String = "00:00") {

    /**
     * Layout after the skipped first byte: optional status byte, a UInt32 timer, then two tail
     * bytes.
     */
    constructor(payload: ByteArray) :
            this() {

        val unpacker = DataUnpacker(payload)

        /* response ID */
        unpacker.skip(1)

        /* size = 8 with code, but 7 without */
        if (payload.size > 7) {
            // In a 7-byte payload there is no status byte, so alarmStatus keeps UNKNOWN.
            alarmStatus = AlarmStatus.getFromCode(unpacker.uByte)
        }

        alarmTimer = unpacker.uInt.toLong()
        // Two bytes give hex pairs joined by a colon, like the default "00:00".
        hostAddressTail = unpacker.unsignedByte.toHex() + ":" + unpacker.unsignedByte.toHex()
    }

    var alarmStatus: AlarmStatus = alarmStatus
    var alarmTimer: Long = alarmTimer
    var hostAddressTail: String = hostAddressTail

    /**
     * A timer of 0 means the alarm is off.
     */
    fun isOn() = alarmTimer != 0L
}
