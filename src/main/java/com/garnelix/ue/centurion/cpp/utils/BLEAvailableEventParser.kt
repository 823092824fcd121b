/*
 * Singleton function object that wraps a raw payload by passing it straight to the
 * BLEAvailableEvent constructor.
 */
package com.garnelix.ue.centurion.cpp.utils

import com.garnelix.ue.centurion.xup.events.BLEAvailableEvent

internal object BLEAvailableEventParser : (ByteArray) -> BLEAvailableEvent {
    override fun invoke(it: ByteArray): BLEAvailableEvent {
        return BLEAvailableEvent(it)
    }
}
