/*
 * Shows the chosen speaker's icon on the power-on step of onboarding.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.howhigh.contract.IOnboardingSpeakerPowerOnPresenter
import com.garnelix.ue.howhigh.contract.IOnboardingSpeakerPowerOnView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.DisplayOnboardingConnectEvent

class OnboardingSpeakerPowerOnPresenter :
    LegacySpeakerPresenter<IOnboardingSpeakerPowerOnView>(),
    IOnboardingSpeakerPowerOnPresenter {

    override fun onStart() {
        super.onStart()
        legacySpeaker?.let {
            view?.setSpeakerIcon(it)
        }
    }

    override fun onNextClicked() {
        // OnboardingSpeakerInfoPresenter listens for this event and asks its view to show the
        // connect step.
        AppEventBus.post(DisplayOnboardingConnectEvent())
    }
}
