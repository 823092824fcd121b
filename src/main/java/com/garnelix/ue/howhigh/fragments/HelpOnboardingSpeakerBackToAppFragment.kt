/*
 * Final onboarding page, whose only view logic is to put the speaker's name into the speakerName
 * view.
 */
package com.garnelix.ue.howhigh.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import com.garnelix.ue.howhigh.contract.IHelpOnboardingSpeakerBackToAppPresenter
import com.garnelix.ue.howhigh.contract.IHelpOnboardingSpeakerBackToAppView
import com.garnelix.ue.howhigh.databinding.FragmentSpeakerBackToAppBinding
import com.garnelix.ue.howhigh.presenters.HelpOnboardingSpeakerBackToAppPresenter

class HelpOnboardingSpeakerBackToAppFragment :
    LegacySpeakerFragment<IHelpOnboardingSpeakerBackToAppPresenter, FragmentSpeakerBackToAppBinding>(),
    IHelpOnboardingSpeakerBackToAppView {

    override var presenter: IHelpOnboardingSpeakerBackToAppPresenter? =
        HelpOnboardingSpeakerBackToAppPresenter()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSpeakerBackToAppBinding
        get() = FragmentSpeakerBackToAppBinding::inflate

    /**
     * Takes a string resource id, not text; setText resolves it and throws if the id does not
     * exist.
     */
    override fun setSpeakerName(nameId: Int) {
        binding.speakerName.setText(nameId)
    }
}
