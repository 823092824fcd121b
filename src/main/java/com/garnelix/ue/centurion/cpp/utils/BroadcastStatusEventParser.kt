/*
 * Singleton function object that wraps a raw payload by passing it straight to the
 * BroadcastStatusEvent constructor.
 */
package com.garnelix.ue.centurion.cpp.utils

import com.garnelix.ue.centurion.xup.events.BroadcastStatusEvent

internal object BroadcastStatusEventParser : (ByteArray) -> BroadcastStatusEvent {
    override fun invoke(it: ByteArray): BroadcastStatusEvent {
        return BroadcastStatusEvent(it)
    }
}
