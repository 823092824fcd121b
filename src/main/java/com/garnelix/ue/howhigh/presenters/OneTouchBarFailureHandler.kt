/*
 * Error handler for a failed one-touch bar update: it always logs a warning, and hides the bar
 * only when the device is connected over SPP.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.connection.ConnectionType
import timber.log.Timber

internal class OneTouchBarFailureHandler(
        private val device: Device,
        private val presenter: SpeakerControlsPresenter
) : (Throwable) -> Unit {

    override operator fun invoke(error: Throwable) {
        Timber.w(error, "Failed update oneTouchBar")
        if (device.connectionType == ConnectionType.SPP) {
            // With no view attached, nothing is hidden.
            presenter.view?.hideOneTouchBar()
        }
    }
}
