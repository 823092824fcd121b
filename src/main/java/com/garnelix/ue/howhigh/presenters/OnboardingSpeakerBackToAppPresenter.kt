/*
 * On start, after the legacy speaker presenter's own start logic, shows the legacy speaker's name
 * on the onboarding back-to-app view.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.howhigh.contract.IOnboardingSpeakerBackToAppPresenter
import com.garnelix.ue.howhigh.contract.IOnboardingSpeakerBackToAppView

class OnboardingSpeakerBackToAppPresenter : LegacySpeakerPresenter<IOnboardingSpeakerBackToAppView>(),
    IOnboardingSpeakerBackToAppPresenter {
    override fun onStart() {
        super.onStart()
        // Nothing is shown when either the legacy speaker or the view is null.
        legacySpeaker?.let {
            view?.setSpeakerName(it.nameId)
        }
    }
}
