/*
 * Predicate that passes connectivity events for SPP devices whatever the event type, unlike the
 * connected-only variant.
 */
package com.garnelix.ue.boom.core.alarm

import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.events.ConnectivityEvent

internal object SppFilter : (ConnectivityEvent) -> Boolean {

    override fun invoke(event: ConnectivityEvent): Boolean {
        return event.device.connectionType == ConnectionType.SPP
    }
}
