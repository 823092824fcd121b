/*
 * Handles the power-off confirmation dialog for the active speaker. Confirm and reject each store
 * the don't-ask-again choice in user preferences, post a power-off or cancel event on the app
 * event bus, and close the dialog. An active-device change or a disconnect also closes it.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.howhigh.contract.IPowerOffPresenter
import com.garnelix.ue.howhigh.contract.IPowerOffView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.PowerCancelEvent
import com.garnelix.ue.howhigh.events.event.PowerOffEvent

class PowerOffPresenter(
        deviceManager: DeviceManager,
        val userPrefs: UserPrefs
) : ActiveDeviceDependedPresenter<IPowerOffView>(deviceManager), IPowerOffPresenter {

    /**
     * The dialog closes on any active-device change, including one with a null address.
     */
    override fun onActiveDeviceChange(address: String?) {
        super.onActiveDeviceChange(address)
        view?.close()
    }

    override fun onDeviceDisconnected(device: Device) {
        super.onDeviceDisconnected(device)
        view?.close()
    }

    override fun onOffConfirm(dontAskAgain: Boolean) {
        // The choice is stored on confirm as well as on reject, so ticking don't-ask-again and
        // then rejecting still sets isPowerOffRightAway to true.
        userPrefs.isPowerOffRightAway = dontAskAgain

        AppEventBus.post(PowerOffEvent())
        view?.close()
    }

    override fun onOffReject(dontAskAgain: Boolean) {
        userPrefs.isPowerOffRightAway = dontAskAgain

        // The cancel event is posted so that listeners on the bus learn of the rejection, and the
        // view then closes.
        AppEventBus.post(PowerCancelEvent())
        view?.close()
    }
}
