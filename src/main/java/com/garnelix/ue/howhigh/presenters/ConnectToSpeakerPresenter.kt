/*
 * Handles the connect-to-speaker screen's buttons: help shows a not-implemented notice, the
 * speakers-list button posts an app-bus event, and the Bluetooth button opens system settings
 * through the view.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.howhigh.contract.IConnectToSpeakerPresenter
import com.garnelix.ue.howhigh.contract.IConnectToSpeakerView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.SpeakersListSelectedEvent
import com.garnelix.ue.howhigh.presenters.base.Presenter

class ConnectToSpeakerPresenter(view: IConnectToSpeakerView?) : Presenter<IConnectToSpeakerView>(), IConnectToSpeakerPresenter {

    init {
        // Stored on the base Presenter; if it is null, every view?. call below does nothing.
        this.view = view
    }

    override fun onHelpPressed() {
        view?.showNotImplemented()
    }

    override fun onSpeakersListPressed() {
        AppEventBus.post(SpeakersListSelectedEvent())
    }

    override fun onConnectToBluetoothPressed() {
        view?.openBluetoothSettings()
    }
}
