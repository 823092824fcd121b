/*
 * Decodes an alert record from a device payload: a type code byte, a state code byte, an int
 * scheduled time and a string id, read in that order and mapped through AlertType and AlertState.
 */
package com.garnelix.ue.centurion.cpp.devicedata

import com.google.common.base.Preconditions
import com.garnelix.ue.centurion.cpp.device.AlertState
import com.garnelix.ue.centurion.cpp.device.AlertType
import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker

class AlertInfo(val type: AlertType, val state: AlertState, val scheduledTime: Int, val id: String) {

    companion object {

        fun buildFromPaydata(paydata: ByteArray): AlertInfo {
            Preconditions.checkNotNull(paydata)
            val unpacker = CPPDataUnpacker(paydata)
            val type = AlertType.fromCode(unpacker.unsignedByte.toInt())
            val state = AlertState.fromCode(unpacker.unsignedByte.toInt())
            // scheduledTime is kept as the raw int, with no conversion.
            val scheduledTime = unpacker.int
            val id = unpacker.getString()

            return AlertInfo(type, state, scheduledTime, id)
        }
    }

}
