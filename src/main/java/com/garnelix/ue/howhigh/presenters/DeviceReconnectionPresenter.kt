/*
 * Adds one handler to ActiveDeviceDependedPresenter: a Bluetooth request makes the view show the
 * Bluetooth settings, and nothing happens without an attached view.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.howhigh.contract.IDeviceReconnectionPresenter
import com.garnelix.ue.howhigh.contract.IDeviceReconnectionView

abstract class DeviceReconnectionPresenter<V : IDeviceReconnectionView>(deviceManager: DeviceManager) : ActiveDeviceDependedPresenter<V>(deviceManager), IDeviceReconnectionPresenter {

    override fun onGoToBluetoothClicked() {
        view?.showBluetoothSettings()
    }
}
