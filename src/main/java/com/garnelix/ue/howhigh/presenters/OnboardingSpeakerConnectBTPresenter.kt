/*
 * Fills the Bluetooth connect step of onboarding with the chosen speaker's name id on each start.
 * It does nothing when no speaker is set.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.howhigh.contract.IOnboardingSpeakerConnectBTPresenter
import com.garnelix.ue.howhigh.contract.IOnboardingSpeakerConnectBTView

class OnboardingSpeakerConnectBTPresenter :
    LegacySpeakerPresenter<IOnboardingSpeakerConnectBTView>(), IOnboardingSpeakerConnectBTPresenter {

    override fun onStart() {
        super.onStart()
        legacySpeaker?.let {
            view?.setSpeakerName(it.nameId)
        }
    }
}
