/*
 * Declares the screen's three argument-free actions. They return Unit, so their effects reach the
 * user only through the view interface.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IPresenter

/**
 * Presenter for the connect-to-speaker screen: its menu (help, speakers list) and the Bluetooth
 * button.
 */
interface IConnectToSpeakerPresenter : IPresenter {
    fun onHelpPressed()
    fun onSpeakersListPressed()
    fun onConnectToBluetoothPressed()
}
