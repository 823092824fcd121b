/*
 * Callback that logs each SPP discovery event at debug level, with its event type and device
 * address.
 */
package com.garnelix.ue.howhigh

import com.garnelix.ue.centurion.discovery.DiscoveryEvent
import timber.log.Timber

internal object LogSppSearchEvent : (DiscoveryEvent) -> Unit {
    override fun invoke(event: DiscoveryEvent) {
        Timber.d("SPP device search event. ${event.eventType}: ${event.info.address}")
    }
}
