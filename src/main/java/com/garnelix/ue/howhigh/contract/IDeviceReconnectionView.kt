/*
 * Reconnection view that shows or hides a failure message and shows Bluetooth settings.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.view.base.IView

interface IDeviceReconnectionView : IView {
    fun showReconnectionFailedMessage()
    fun hideReconnectionFailedMessage()
    fun showBluetoothSettings()
}
