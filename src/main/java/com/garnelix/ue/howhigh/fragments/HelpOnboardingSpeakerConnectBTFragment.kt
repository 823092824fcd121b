/*
 * Shows the Bluetooth-connect onboarding step for a legacy speaker. Its presenter is created with
 * the fragment, and the setSpeakerName view callback fills three text views from one string
 * resource id.
 */
package com.garnelix.ue.howhigh.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.contract.IHelpOnboardingSpeakerConnectBTPresenter
import com.garnelix.ue.howhigh.contract.IHelpOnboardingSpeakerConnectBTView
import com.garnelix.ue.howhigh.databinding.FragmentSpeakerConnectBtBinding
import com.garnelix.ue.howhigh.presenters.HelpOnboardingSpeakerConnectBTPresenter

class HelpOnboardingSpeakerConnectBTFragment :
    LegacySpeakerFragment<IHelpOnboardingSpeakerConnectBTPresenter, FragmentSpeakerConnectBtBinding>(),
    IHelpOnboardingSpeakerConnectBTView {

    override var presenter: IHelpOnboardingSpeakerConnectBTPresenter? = HelpOnboardingSpeakerConnectBTPresenter()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSpeakerConnectBtBinding
        get() = FragmentSpeakerConnectBtBinding::inflate

    override fun setSpeakerName(nameId: Int) {
        binding.speakerName.setText(nameId)
        // The same name reaches the views in three forms. For a name resource of "mini",
        // speakerName shows "mini", the description template gets "MINI", and tvSpeakerName below
        // gets "Mini", because only the first character is title-cased.
        binding.speakerDescription.setText(
            getString(
                R.string.onboarding_speaker_connect_bt,
                getString(nameId).uppercase()
            )
        )
        val speakerName = getString(nameId)
        binding.tvSpeakerName.text = speakerName.replaceFirstChar { it.titlecase() }
    }
}
