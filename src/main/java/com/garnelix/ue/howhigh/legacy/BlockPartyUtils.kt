/*
 * Posts a BlockPartyStateEvent carrying the device and the state's code, either to AppEventBus as
 * a request or to CenturionEventBus as a change notification.
 */
package com.garnelix.ue.howhigh.legacy

import com.garnelix.ue.centurion.CenturionEventBus
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.devicedata.BlockPartyState
import com.garnelix.ue.centurion.events.notifications.BlockPartyStateEvent
import com.garnelix.ue.howhigh.events.AppEventBus

object BlockPartyUtils {

    fun broadcastBlockPartyStateRequest(device: Device, state: BlockPartyState) {
        AppEventBus.post(BlockPartyStateEvent(device, state.code))
    }

    fun broadcastBlockPartyStateChanged(device: Device, state: BlockPartyState) {
        CenturionEventBus.post(BlockPartyStateEvent(device, state.code))
    }
}
