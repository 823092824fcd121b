/*
 * Notification of a broadcast state taken from the first payload byte through DataUnpacker, then
 * passed through toUint and toInt before BroadcastState.getState looks it up.
 */
package com.garnelix.ue.centurion.cpp.notificate.notification

import com.garnelix.ue.centurion.notificate.INotification
import com.garnelix.ue.centurion.utils.DataUnpacker
import com.garnelix.ue.centurion.xup.BroadcastState
import unsigned.toUint

class BroadcastModeChangeEvent(val state: BroadcastState) : INotification {

    companion object {
        fun buildFromPaydata(paydata: ByteArray) = BroadcastModeChangeEvent(BroadcastState.getState(DataUnpacker(paydata).byte.toUint().toInt()))
    }
}
