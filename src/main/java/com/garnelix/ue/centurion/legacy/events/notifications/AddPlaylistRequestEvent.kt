/*
 * Marks an add-playlist notification; it holds no fields and ignores any bytes passed in.
 */
package com.garnelix.ue.centurion.legacy.events.notifications

import com.garnelix.ue.centurion.notificate.INotification

class AddPlaylistRequestEvent : INotification {

    constructor(data: ByteArray)

    constructor()

    override fun toString(): String {
        return "[Notification add playlist]"
    }
}
