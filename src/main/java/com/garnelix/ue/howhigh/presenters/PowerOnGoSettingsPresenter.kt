package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.howhigh.contract.IPowerOnGoSettingsPresenter
import com.garnelix.ue.howhigh.contract.IPowerOnGoSettingsView

/**
 * This Presenter manages the Power-On Go setting dialog
 */
class PowerOnGoSettingsPresenter(deviceManager: DeviceManager) :
    ActiveDeviceDependedPresenter<IPowerOnGoSettingsView>(deviceManager), IPowerOnGoSettingsPresenter {

    override fun onMaybeLaterClick() {
        // user close the dialog
        view?.close()
    }

    override fun onGoSettingsClick() {
        // display native bluetooth settings
        view?.showBluetoothSettings()
        // user close the dialog
        view?.close()
    }

    override fun onDeviceConnected(device: Device) {
        // The base class runs first so it can record the connected device before the dialog
        // reacts.
        super.onDeviceConnected(device)

        // Only an SPP connection dismisses the dialog; any other connection type leaves it open
        // for the user to decide.
        when (device.connectionType) {
            ConnectionType.SPP -> {
                // if we found SPP connection -> just close our dialog
                // we do not need to ask an user to enable it
                view?.close()
            }
            else -> {}
        }
    }
}
