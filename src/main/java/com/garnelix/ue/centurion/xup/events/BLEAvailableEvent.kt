/*
 * Notification carrying a BLE status code, set directly or taken from the first payload byte.
 */
package com.garnelix.ue.centurion.xup.events

import com.garnelix.ue.centurion.notificate.INotification
import unsigned.toUInt

class BLEAvailableEvent(
        var BLEStatus: Int = 0) : INotification {

    constructor(payload:ByteArray) : this(BLEStatus = payload.first().toUInt())

    /**
     * Only status zero counts as available.
     */
    fun isBLEAvaliable(): Boolean = BLEStatus == 0

    override fun toString(): String = "[Notification BLE available. Status: $BLEStatus]"
}
