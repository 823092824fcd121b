/*
 * Fills the power-on help screen when the presenter starts, using the legacy speaker that must
 * already be assigned. The view gets the speaker's name, its icon and its power-on description.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.howhigh.contract.IHelpOnboardingSpeakerPowerOnPresenter
import com.garnelix.ue.howhigh.contract.IHelpOnboardingSpeakerPowerOnView

class HelpOnboardingSpeakerPowerOnPresenter :
        LegacySpeakerPresenter<IHelpOnboardingSpeakerPowerOnView>(), IHelpOnboardingSpeakerPowerOnPresenter {
    override fun onStart() {
        super.onStart()
        // If legacySpeaker is null or no view is attached, the screen stays unfilled.
        legacySpeaker?.let {
            view?.setSpeakerName(it.nameId)
            view?.setSpeakerIcon(it)
            view?.setDescription(it.powerOnDescriptionId)
        }
    }
}
