/*
 * Displays the back-to-app page, the third page of the compatible speaker pager, and fills in the
 * speaker's name when setSpeakerName is called.
 */
package com.garnelix.ue.howhigh.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import com.garnelix.ue.howhigh.contract.IOnboardingSpeakerBackToAppPresenter
import com.garnelix.ue.howhigh.contract.IOnboardingSpeakerBackToAppView
import com.garnelix.ue.howhigh.databinding.FragmentSpeakerBackToAppBinding
import com.garnelix.ue.howhigh.presenters.OnboardingSpeakerBackToAppPresenter

/**
 * Fragment to display the "back to app" message to the user.
 */
class OnboardingSpeakerBackToAppFragment :
    LegacySpeakerFragment<IOnboardingSpeakerBackToAppPresenter, FragmentSpeakerBackToAppBinding>(),
    IOnboardingSpeakerBackToAppView {

    /**
     * Each instance of this fragment creates its own presenter when it is constructed.
     */
    override var presenter: IOnboardingSpeakerBackToAppPresenter? =
        OnboardingSpeakerBackToAppPresenter()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSpeakerBackToAppBinding
        get() = FragmentSpeakerBackToAppBinding::inflate

    /**
     * nameId is a string resource id rather than text, and binding must already be inflated when
     * this is called.
     */
    override fun setSpeakerName(nameId: Int) {
        binding.speakerName.setText(nameId)
    }


}
