/*
 * Predicate that passes only Connected events whose device uses an SPP connection; it rejects
 * disconnects and every other connection type.
 */
package com.garnelix.ue.boom.core.alarm

import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.events.ConnectivityEvent
import com.garnelix.ue.centurion.events.ConnectivityEventType

internal object SppConnectedFilter : (ConnectivityEvent) -> Boolean {

    override fun invoke(event: ConnectivityEvent): Boolean {
        return event.eventType == ConnectivityEventType.Connected &&
                event.device.connectionType == ConnectionType.SPP
    }
}
