package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.howhigh.contract.IForceConnectPresenter
import com.garnelix.ue.howhigh.contract.IForceConnectView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.PowerOnEvent

/**
 * Presenter for forcing connection with speaker.
 */
class ForceConnectPresenter constructor(deviceManager: DeviceManager) : ActiveDeviceDependedPresenter<IForceConnectView>(deviceManager),
        IForceConnectPresenter {

    /**
     * Method calls when user click "Connect" button.
     */
    override fun onConnectClick() {
        // Posts a power-on request and closes straight away, without waiting for the connection.
        AppEventBus.post(PowerOnEvent())
        view?.close()
    }

    /**
     * Method calls when user click "No" button.
     */
    override fun onNoClick() {
        // Closes the view without posting any event.
        view?.close()
    }

    /**
     * Closes the view once the device is connected over SPP.
     * @param device connected device.
     */
    override fun onDeviceConnected(device: Device) {
        // The base class handles the connection first. The view closes only for SPP connections,
        // and other connection types leave it open.
        super.onDeviceConnected(device)

        if (device.connectionType == ConnectionType.SPP){
            view?.close()
        }
    }
}
