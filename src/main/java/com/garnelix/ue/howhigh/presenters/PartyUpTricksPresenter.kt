/*
 * Presenter for the party-mode tricks screen, whose only actions close the view: a device
 * disconnect closes it, and asking for the get-started modal posts an event before closing.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.howhigh.contract.IPartyUpTricksPresenter
import com.garnelix.ue.howhigh.contract.IPartyUpTricksView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.ShowGetStartedModalEvent

class PartyUpTricksPresenter(
        deviceManager: DeviceManager
) : ActiveDeviceDependedPresenter<IPartyUpTricksView>(deviceManager), IPartyUpTricksPresenter {

    override fun onStart() {
        super.onStart()
    }

    override fun onDeviceDisconnected(device: Device) {
        super.onDeviceDisconnected(device)

        view?.close()
    }

    override fun showGetStartedModal() {
        // The modal is requested through the app event bus, not through this view, because the
        // view closes right after.
        AppEventBus.post(ShowGetStartedModalEvent())
        view?.close()
    }
}
