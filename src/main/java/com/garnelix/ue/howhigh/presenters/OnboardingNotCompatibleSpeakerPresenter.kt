/*
 * Presenter for the onboarding screen shown for a speaker this app does not support. On start it
 * fills the view with the legacy speaker's name, separate app name and image, and on request it
 * navigates to that speaker's app by package name.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.howhigh.contract.IOnboardingNotCompatibleSpeakerPresenter
import com.garnelix.ue.howhigh.contract.IOnboardingNotCompatibleSpeakerView
import com.garnelix.ue.howhigh.model.LegacySpeaker

class OnboardingNotCompatibleSpeakerPresenter : LegacySpeakerPresenter<IOnboardingNotCompatibleSpeakerView>(),
        IOnboardingNotCompatibleSpeakerPresenter {

    override fun onStart() {
        super.onStart()
        // Nothing is shown when no legacy speaker is set.
        legacySpeaker?.let { speaker ->
            view?.apply {
                setSpeakerName(speaker.nameId)
                setSpeakerAppName(speaker.separateAppName)
                setSpeakerImage(speaker.bigIconId)
            }
        }
    }

    override fun onNavigateToAppSelected() {
        // Navigation happens only when both a legacy speaker and its package name are present.
        legacySpeaker?.let { speaker ->
            speaker.packageName?.let { packageName: String ->
                view?.navigateApp(packageName)
            }
        }
    }
}
