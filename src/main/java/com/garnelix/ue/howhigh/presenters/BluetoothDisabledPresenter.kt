/*
 * Keeps the Bluetooth-disabled screen open only while Bluetooth is off. onStart closes it at once
 * if Bluetooth is already on, and otherwise waits for BTManager's state stream to report On. The
 * next navigation target depends on whether an active device address is known.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.centurion.activeDeviceAddress
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.spp.BTManager
import com.garnelix.ue.centurion.spp.BluetoothState
import com.garnelix.ue.centurion.utils.isBluetoothEnabled
import com.garnelix.ue.centurion.utils.observeOnMainThread
import com.garnelix.ue.howhigh.contract.IBluetoothDisabledPresenter
import com.garnelix.ue.howhigh.contract.IBluetoothDisabledView
import com.garnelix.ue.howhigh.contract.MainContractNavigationOption

class BluetoothDisabledPresenter(deviceManager: DeviceManager, val btManager: BTManager) :
    ActiveDeviceDependedPresenter<IBluetoothDisabledView>(deviceManager), IBluetoothDisabledPresenter {

    override fun onStart() {
        super.onStart()

        // Covers Bluetooth already being on when the screen starts. The subscription below is
        // still made either way.
        if (isBluetoothEnabled()) {
            view?.close()
        }

        // Only On states pass the filter, and the close runs on the main thread while the screen
        // is visible.
        subscribeToVisibleLifecycle(
            btManager.observeBluetoothState
                .filter { it.state == BluetoothState.On }
                .observeOnMainThread()
                .subscribe {
                    view?.close()
                }
        )
    }

    override fun onGoToSettingsClick() {
        view?.showBluetoothSettings()
    }

    override val mainNavigationOption: MainContractNavigationOption
        get() = when {
            // An empty address sends navigation to the device list. For example, "" gives
            // DeviceList, while any nonempty address gives Default.
            deviceManager.activeDeviceAddress.isEmpty() -> {
                MainContractNavigationOption.DeviceList
            }
            else -> {
                MainContractNavigationOption.Default
            }
        }
}
