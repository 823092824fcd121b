/*
 * Singleton function object that wraps a raw payload by passing it straight to the
 * ReceiverAddedEvent constructor.
 */
package com.garnelix.ue.centurion.cpp.utils

import com.garnelix.ue.centurion.xup.events.ReceiverAddedEvent

internal object ReceiverAddedEventParser : (ByteArray) -> ReceiverAddedEvent {
    override fun invoke(it: ByteArray): ReceiverAddedEvent {
        return ReceiverAddedEvent(it)
    }
}
