/*
 * Wraps the WASP group options built by WASPGroupOptions.buildFromPayload in a change event; the
 * payload is handed over whole, and all decoding happens in that method.
 */
package com.garnelix.ue.centurion.cpp.notificate.notification.wasp

import com.garnelix.ue.centurion.cpp.devicedata.wasp.WASPGroupOptions
import com.garnelix.ue.centurion.notificate.INotification

class WASPGroupOptionsChangedEvent(val options: WASPGroupOptions) : INotification {
    companion object {
        fun buildFromPayload(payload: ByteArray): WASPGroupOptionsChangedEvent {
            return WASPGroupOptionsChangedEvent(
                WASPGroupOptions.buildFromPayload(
                    payload
                )
            )
        }
    }
}
