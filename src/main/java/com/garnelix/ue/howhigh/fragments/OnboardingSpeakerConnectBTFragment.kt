/*
 * Builds the onboarding page that asks the user to connect the speaker over Bluetooth.
 * setSpeakerName formats the speaker name into a bold subtitle, a first description line and a
 * second description line in which only the app name is bold. The button opens the system
 * Bluetooth settings directly and does not go through the presenter.
 */
package com.garnelix.ue.howhigh.fragments

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.garnelix.ue.boom.core.utils.openBluetoothSettings
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.contract.IOnboardingSpeakerConnectBTPresenter
import com.garnelix.ue.howhigh.contract.IOnboardingSpeakerConnectBTView
import com.garnelix.ue.howhigh.databinding.FragmentOnboardingSpeakerConnectBtBinding
import com.garnelix.ue.howhigh.presenters.OnboardingSpeakerConnectBTPresenter
import java.util.Locale

class OnboardingSpeakerConnectBTFragment :
    LegacySpeakerFragment<IOnboardingSpeakerConnectBTPresenter, FragmentOnboardingSpeakerConnectBtBinding>(),
    IOnboardingSpeakerConnectBTView {

    override var presenter: IOnboardingSpeakerConnectBTPresenter? = OnboardingSpeakerConnectBTPresenter()
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentOnboardingSpeakerConnectBtBinding
        get() = FragmentOnboardingSpeakerConnectBtBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.button.setOnClickListener {
            openBluetoothSettings()
        }
    }

    override fun setSpeakerName(@StringRes nameId: Int) {
        // Locale.ROOT makes the uppercasing the same on every device, and this one uppercased name
        // feeds the subtitle, both descriptions and the name label.
        val name = getString(nameId).uppercase(Locale.ROOT)
        val titleText = getString(R.string.onboarding_connect_subtitle, name)
        val spannableTitle = SpannableString(titleText)
        // The span runs from 0 to the full length, so the whole subtitle is bold. Flag 0 sets no
        // explicit inclusive or exclusive mode.
        spannableTitle.setSpan(StyleSpan(Typeface.BOLD), 0, titleText.length, 0)
        binding.subtitle.text = spannableTitle
        binding.descriptionFirstPart.text =
            getString(R.string.onboarding_connect_description_first_part, name)

        val appName = getString(R.string.onboarding_connect_app_name)
        val descriptionText =
            getString(R.string.onboarding_connect_description_second_part, appName, name)

        // Bold only the app name inside the description
        val spannableDescription = SpannableString(descriptionText)
        // Only the first occurrence of the app name is bolded. The formatted string must contain
        // it verbatim, because indexOf returns -1 otherwise and setSpan rejects a negative start.
        val startIndexBold = descriptionText.indexOf(appName)
        spannableDescription.setSpan(
            StyleSpan(Typeface.BOLD),
            startIndexBold,
            startIndexBold + appName.length,
            0
        )
        binding.descriptionSecondPart.text = spannableDescription
        binding.tvSpeakerName.text = name
    }

    /**
     * requireContext throws if the fragment is not attached, so this only works while the fragment
     * is on screen.
     */
    private fun openBluetoothSettings() {
        requireContext().openBluetoothSettings()
    }
}
