/*
 * Signals a power-down notification; it holds no state and ignores any bytes passed in.
 */
package com.garnelix.ue.centurion.legacy.events.notifications

import com.garnelix.ue.centurion.notificate.INotification

class PowerDownEvent : INotification {

    constructor(data: ByteArray)

    constructor()

    override fun toString(): String {
        return "[Notification power down]"
    }
}
