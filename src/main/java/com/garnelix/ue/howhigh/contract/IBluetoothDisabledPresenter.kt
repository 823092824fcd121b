/*
 * Presenter for the Bluetooth-off screen; it exposes a navigation option and a settings action.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IBluetoothDisabledPresenter : IPresenter {
    val mainNavigationOption: MainContractNavigationOption
    fun onGoToSettingsClick()
}
