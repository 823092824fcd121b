/*
 * Singleton function object that turns a raw payload into a
 * ReceiverFixedAttributesNotificationEvent by passing the bytes unchanged to its constructor.
 */
package com.garnelix.ue.centurion.cpp.utils

import com.garnelix.ue.centurion.xup.events.ReceiverFixedAttributesNotificationEvent

internal object ReceiverFixedAttributesNotificationEventParser :
    (ByteArray) -> ReceiverFixedAttributesNotificationEvent {
    override fun invoke(it: ByteArray): ReceiverFixedAttributesNotificationEvent =
        ReceiverFixedAttributesNotificationEvent(it)
}
