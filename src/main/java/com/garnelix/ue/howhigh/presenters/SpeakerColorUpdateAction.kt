/*
 * Pushes the device's stored color info to the presenter's view whenever a color value arrives.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.chronicler.getRecord
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.howhigh.utils.getColorInfo

internal class SpeakerColorUpdateAction(
    private val dev: Device,
    private val presenter: SpeakerControlsPresenter
) : (Int) -> Unit {

    override fun invoke(color: Int) {
        // The color comes from the device's record in the presenter's chronicler; with no record
        // or no attached view, nothing is shown.
        dev.getRecord(presenter.chronicler)?.let {
            presenter.view?.updateSpeakerColor(it.getColorInfo())
        }
    }
}
