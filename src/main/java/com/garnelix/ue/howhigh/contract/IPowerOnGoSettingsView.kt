/*
 * View contract with one command that shows the Bluetooth settings.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.view.base.IView

interface IPowerOnGoSettingsView : IView {

    fun showBluetoothSettings()

}
