/*
 * Singleton function object that turns a raw payload into a
 * ReceiverVariableAttributesNotificationEvent by passing the bytes unchanged to its constructor,
 * fitting any (ByteArray) parser slot.
 */
package com.garnelix.ue.centurion.cpp.utils

import com.garnelix.ue.centurion.xup.events.ReceiverVariableAttributesNotificationEvent

internal object ReceiverVariableAttributesNotificationEventParser :
    (ByteArray) -> ReceiverVariableAttributesNotificationEvent {
    override fun invoke(it: ByteArray): ReceiverVariableAttributesNotificationEvent =
        ReceiverVariableAttributesNotificationEvent(it)
}
