/*
 * Singleton function object that wraps a raw payload by passing it straight to the
 * ReceiverRemovedEvent constructor.
 */
package com.garnelix.ue.centurion.cpp.utils

import com.garnelix.ue.centurion.xup.events.ReceiverRemovedEvent

internal object ReceiverRemovedEventParser : (ByteArray) -> ReceiverRemovedEvent {
    override fun invoke(it: ByteArray): ReceiverRemovedEvent {
        return ReceiverRemovedEvent(it)
    }
}
