/*
 * Singleton function object that turns a raw payload into a TrackPositionChangedNotificationEvent
 * by passing the bytes unchanged to its constructor.
 */
package com.garnelix.ue.centurion.cpp.utils

import com.garnelix.ue.centurion.avrcp.TrackPositionChangedNotificationEvent

internal object TrackPositionChangedNotificationEventParser : (ByteArray) -> TrackPositionChangedNotificationEvent {
    override fun invoke(it: ByteArray): TrackPositionChangedNotificationEvent {
        return TrackPositionChangedNotificationEvent(it)
    }
}
