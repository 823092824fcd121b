/*
 * Wraps the WASPState built by WASPState.buildFromPayload in a group state change event; the full
 * payload goes there, so WASPState alone defines how it is read.
 */
package com.garnelix.ue.centurion.cpp.notificate.notification.wasp

import com.garnelix.ue.centurion.cpp.devicedata.wasp.WASPState
import com.garnelix.ue.centurion.notificate.INotification

class WASPGroupStateChangeEvent(
    val state: WASPState
) : INotification {
    companion object {
        fun buildFromPayload(payload: ByteArray): WASPGroupStateChangeEvent {
            return WASPGroupStateChangeEvent(
                WASPState.buildFromPayload(
                    payload
                )
            )
        }
    }
}
