/*
 * Shows the power-on onboarding step for a legacy speaker, filling in the name, description and
 * image from the resource ids and speaker model passed to its view callbacks. setSpeakerIcon
 * prefers a looping Lottie animation read from the speaker's asset folder. It falls back to a
 * static drawable when the speaker has no animation path.
 */
package com.garnelix.ue.howhigh.fragments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.lottie.LottieDrawable
import com.garnelix.ue.howhigh.contract.IHelpOnboardingSpeakerPowerOnPresenter
import com.garnelix.ue.howhigh.contract.IHelpOnboardingSpeakerPowerOnView
import com.garnelix.ue.howhigh.databinding.FragmentSpeakerPowerOnBinding
import com.garnelix.ue.howhigh.model.LegacySpeaker
import com.garnelix.ue.howhigh.presenters.HelpOnboardingSpeakerPowerOnPresenter

class HelpOnboardingSpeakerPowerOnFragment : LegacySpeakerFragment<IHelpOnboardingSpeakerPowerOnPresenter, FragmentSpeakerPowerOnBinding>(), IHelpOnboardingSpeakerPowerOnView {

    override var presenter: IHelpOnboardingSpeakerPowerOnPresenter? = HelpOnboardingSpeakerPowerOnPresenter()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSpeakerPowerOnBinding
        get() = FragmentSpeakerPowerOnBinding::inflate

    override fun setSpeakerName(nameId: Int) {
        binding.speakerName.setText(nameId)
    }

    override fun setSpeakerIcon(speaker: LegacySpeaker) {

        val animationPath = speaker.lottieBtAnimation

        // lottieBtAnimation is used as a folder path. For "x/y", the animation loads from
        // "x/y/data.json" and its images resolve from "x/y/assets".
        if (animationPath != null) {
            with(binding) {
                speakerImage.enableMergePathsForKitKatAndAbove(true)
                speakerImage.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                speakerImage.imageAssetsFolder = "$animationPath/assets"
                // With INFINITE repeats, the animation loops for as long as the view keeps playing
                // it.
                speakerImage.repeatCount = LottieDrawable.INFINITE
                speakerImage.setAnimation("$animationPath/data.json")
                speakerImage.playAnimation()
            }
        } else {
            // When there is no animation path, the static bigIconId drawable is shown instead of
            // an animation.
            binding.speakerImage.setImageResource(speaker.bigIconId)
        }
    }

    override fun setDescription(descriptionId: Int) {
        binding.speakerDescription.setText(descriptionId)
    }
}
