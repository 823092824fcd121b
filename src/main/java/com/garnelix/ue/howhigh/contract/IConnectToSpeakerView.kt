/*
 * Two commands a presenter can issue to its screen.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.view.base.IView

/**
 * View for the connect-to-speaker screen.
 */
interface IConnectToSpeakerView : IView {
    fun showNotImplemented()
    fun openBluetoothSettings()
}
