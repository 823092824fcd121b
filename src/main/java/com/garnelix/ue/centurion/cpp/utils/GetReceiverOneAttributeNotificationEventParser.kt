/*
 * Singleton function object that turns a raw payload into a
 * GetReceiverOneAttributeNotificationEvent by passing the bytes unchanged to its constructor.
 */
package com.garnelix.ue.centurion.cpp.utils

import com.garnelix.ue.centurion.xup.events.GetReceiverOneAttributeNotificationEvent

internal object GetReceiverOneAttributeNotificationEventParser :
    (ByteArray) -> GetReceiverOneAttributeNotificationEvent {
    override fun invoke(it: ByteArray): GetReceiverOneAttributeNotificationEvent =
        GetReceiverOneAttributeNotificationEvent(it)
}
