/*
 * The one command the dialog's presenter can issue.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.view.base.IView

/**
 * Opens the system Bluetooth settings.
 */
interface ITurnOnBTView : IView {
    fun showBluetoothSettings()
}
