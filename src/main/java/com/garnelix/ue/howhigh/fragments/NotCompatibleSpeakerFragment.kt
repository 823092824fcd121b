/*
 * Shows the onboarding page for a speaker that this app does not support, and offers to open the
 * speaker's own app in the store. The view methods fill in the speaker name, image and app name on
 * the single-page binding. A tap on the app button goes to the presenter's
 * onNavigateToAppSelected, and navigateApp opens the store listing for a given package.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.contract.IOnboardingNotCompatibleSpeakerPresenter
import com.garnelix.ue.howhigh.contract.IOnboardingNotCompatibleSpeakerView
import com.garnelix.ue.howhigh.databinding.FragmentSpeakerSinglePageBinding
import com.garnelix.ue.howhigh.presenters.OnboardingNotCompatibleSpeakerPresenter
import java.util.Locale

class NotCompatibleSpeakerFragment :
    LegacySpeakerFragment<IOnboardingNotCompatibleSpeakerPresenter, FragmentSpeakerSinglePageBinding>(),
    IOnboardingNotCompatibleSpeakerView {

    /**
     * The presenter is created along with the fragment, so it exists before onViewCreated wires
     * any clicks to it.
     */
    override var presenter: IOnboardingNotCompatibleSpeakerPresenter? = OnboardingNotCompatibleSpeakerPresenter()
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSpeakerSinglePageBinding
        get() = FragmentSpeakerSinglePageBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.speakerAppButton.setOnClickListener {
            presenter?.onNavigateToAppSelected()
        }
    }

    override fun setSpeakerName(@StringRes nameId: Int) {
        binding.speakerName.setText(nameId)
    }

    override fun setSpeakerAppName(@StringRes appNameId: Int) {
        // A negative id means there is no companion app, so the page switches to the
        // not-compatible text. Zero and above are treated as a real string id.
        if (appNameId >= 0) {
            // The app name is uppercased with the device locale before it is put into both the
            // description and the button label.
            val appName = getString(appNameId).uppercase(Locale.getDefault())
            binding.speakerDescription.text =
                getString(R.string.onboarding_speaker_go_to_the_app_description, appName)
            binding.speakerAppButton.text =
                getString(R.string.onboarding_speaker_go_to_the_app, appName)
        } else {
            // No companion app exists for this speaker
            binding.speakerDescription?.text = getString(R.string.onboarding_speaker_not_compatible)
            // The app button is hidden and the no-app button shown, so only one of the two is
            // visible.
            binding.speakerAppButton.visibility = View.GONE
            binding.speakerNoAppButton.visibility = View.VISIBLE
        }
    }

    override fun setSpeakerImage(@DrawableRes imageId: Int) {
        binding.speakerImage.setImageResource(imageId)
    }

    /**
     * The market scheme opens an installed store app. If nothing handles it,
     * ActivityNotFoundException is caught and the same package's listing is opened as a web page.
     * A failure of that second start is not caught here.
     */
    override fun navigateApp(packageName: String) {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$packageName")
                )
            )
        } catch (e: ActivityNotFoundException) {
            // No store app installed, open the store page in a browser instead
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }

    }
}
