/*
 * Reconnection screen presenter; its only action is the go-to-Bluetooth click.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IDeviceReconnectionPresenter: IPresenter {
    fun onGoToBluetoothClicked()
}
