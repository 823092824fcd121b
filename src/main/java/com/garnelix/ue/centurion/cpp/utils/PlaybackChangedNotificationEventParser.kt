/*
 * Singleton function object that turns a raw payload into a PlaybackChangedNotificationEvent by
 * passing the bytes unchanged to its constructor.
 */
package com.garnelix.ue.centurion.cpp.utils

import com.garnelix.ue.centurion.avrcp.PlaybackChangedNotificationEvent

internal object PlaybackChangedNotificationEventParser : (ByteArray) -> PlaybackChangedNotificationEvent {
    override fun invoke(it: ByteArray): PlaybackChangedNotificationEvent {
        return PlaybackChangedNotificationEvent(it)
    }
}
