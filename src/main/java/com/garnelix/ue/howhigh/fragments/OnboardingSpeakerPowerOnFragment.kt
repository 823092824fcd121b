/*
 * Shows the onboarding step that asks the user to power the speaker on. setSpeakerIcon picks the
 * description text for the speaker model and shows either a looping Lottie animation or the
 * speaker's static big icon. The Next button only tells the presenter.
 */
package com.garnelix.ue.howhigh.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.lottie.LottieDrawable
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.contract.IOnboardingSpeakerPowerOnPresenter
import com.garnelix.ue.howhigh.contract.IOnboardingSpeakerPowerOnView
import com.garnelix.ue.howhigh.databinding.FragmentOnboardingSpeakerPowerOnBinding
import com.garnelix.ue.howhigh.model.LegacySpeaker
import com.garnelix.ue.howhigh.presenters.OnboardingSpeakerPowerOnPresenter

class OnboardingSpeakerPowerOnFragment :
    LegacySpeakerFragment<IOnboardingSpeakerPowerOnPresenter, FragmentOnboardingSpeakerPowerOnBinding>(),
    IOnboardingSpeakerPowerOnView {

    override var presenter: IOnboardingSpeakerPowerOnPresenter? = OnboardingSpeakerPowerOnPresenter()
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentOnboardingSpeakerPowerOnBinding
        get() = FragmentOnboardingSpeakerPowerOnBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.button.setOnClickListener {
            presenter?.onNextClicked()
        }
    }

    /**
     * Motor City speakers get their own power-on description, and every other model gets the
     * general one.
     */
    override fun setSpeakerIcon(speaker: LegacySpeaker) {
        binding.description.setText(
            if (LegacySpeaker.isMotorCity(speaker)) {
                R.string.onboarding_power_on_description_motor_city
            } else {
                R.string.onboarding_power_on_description
            }
        )

        // Play the Lottie animation when the speaker has one, otherwise show its static icon
        speaker.lottieBtAnimation?.let {
            // Merge paths, a hardware layer and an infinite repeat are set before the animation
            // loads and starts playing.
            binding.speakerImage.enableMergePathsForKitKatAndAbove(true)
            binding.speakerImage.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            // For an animation folder "x", images come from "x/assets" and the animation from
            // "x/data.json". The images folder is set before setAnimation, so images resolve when
            // the animation loads.
            binding.speakerImage.setImageAssetsFolder("$it/assets")
            binding.speakerImage.repeatCount = LottieDrawable.INFINITE
            binding.speakerImage.setAnimation("$it/data.json")
            binding.speakerImage.playAnimation()
        } ?: kotlin.run {
            // When lottieBtAnimation is null, the static big icon is shown instead.
            binding.speakerImage.setImageResource(speaker.bigIconId)
        }
    }
}
