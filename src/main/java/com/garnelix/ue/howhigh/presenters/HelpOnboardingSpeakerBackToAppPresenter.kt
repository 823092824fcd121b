/*
 * On each start, shows the chosen legacy speaker's name resource in the back-to-app onboarding
 * view.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.howhigh.contract.IHelpOnboardingSpeakerBackToAppPresenter
import com.garnelix.ue.howhigh.contract.IHelpOnboardingSpeakerBackToAppView

class HelpOnboardingSpeakerBackToAppPresenter :
    LegacySpeakerPresenter<IHelpOnboardingSpeakerBackToAppView>(),
    IHelpOnboardingSpeakerBackToAppPresenter {

    override fun onStart() {
        super.onStart()
        // When no speaker is set, the view keeps whatever name it had.
        legacySpeaker?.let {
            view?.setSpeakerName(it.nameId)
        }
    }
}
