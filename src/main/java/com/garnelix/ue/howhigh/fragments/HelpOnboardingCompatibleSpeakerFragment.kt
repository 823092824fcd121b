/*
 * Shows the onboarding steps for a compatible legacy speaker as a three-page pager: power on,
 * connect over Bluetooth, and back to the app. Each page is built by
 * LegacySpeakerFragment.newInstance with the speaker held by the presenter. That speaker must be
 * set before any page is created, because the adapter force-unwraps it.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.garnelix.ue.howhigh.contract.IHelpOnboardingCompatibleSpeakerPresenter
import com.garnelix.ue.howhigh.contract.IHelpOnboardingCompatibleSpeakerView
import com.garnelix.ue.howhigh.databinding.FragmentHelpOnboardingSpeakerMultiPageBinding
import com.garnelix.ue.howhigh.presenters.HelpOnboardingCompatibleSpeakerPresenter
import com.garnelix.ue.howhigh.utils.isRtl

class HelpOnboardingCompatibleSpeakerFragment :
    LegacySpeakerFragment<IHelpOnboardingCompatibleSpeakerPresenter, FragmentHelpOnboardingSpeakerMultiPageBinding>(),
    IHelpOnboardingCompatibleSpeakerView {

    /**
     * Created directly here, unlike the Koin lookup in HelpNavigationFragment.
     */
    override var presenter: IHelpOnboardingCompatibleSpeakerPresenter? =
        HelpOnboardingCompatibleSpeakerPresenter()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentHelpOnboardingSpeakerMultiPageBinding
        get() = FragmentHelpOnboardingSpeakerMultiPageBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.viewPager.adapter = OnboardingPagesAdapter()

        // Rotating the pager by 180 degrees reverses the swipe order for right-to-left layouts.
        // Rotating each page back by 180 degrees cancels the mirror, so the page content is not
        // reversed.
        if (isRtl) {
            binding.viewPager.rotationY = 180f
            binding.viewPager.setPageTransformer(
                false
            ) { page: View, _ -> page.rotationY = 180f }
        }
    }

    /**
     * Uses childFragmentManager, so the page fragments belong to this fragment rather than to the
     * activity.
     */
    inner class OnboardingPagesAdapter :
        FragmentPagerAdapter(childFragmentManager) {

        /**
         * Fixed at 3 to match branches 0 to 2 in getItem; with this count the else branch is never
         * reached.
         */
        private val itemCount = 3

        override fun getCount() = itemCount

        override fun getItem(position: Int): Fragment {
            return when (position) {
                // Throws if the presenter or its legacySpeaker is null, and the cast fails if the
                // fragment is not attached.
                0 -> LegacySpeakerFragment.newInstance(
                    activity as Context,
                    presenter?.legacySpeaker!!,
                    HelpOnboardingSpeakerPowerOnFragment::class.java
                )
                1 -> LegacySpeakerFragment.newInstance(
                    activity as Context,
                    presenter?.legacySpeaker!!,
                    HelpOnboardingSpeakerConnectBTFragment::class.java
                )
                2 -> LegacySpeakerFragment.newInstance(
                    activity as Context,
                    presenter?.legacySpeaker!!,
                    HelpOnboardingSpeakerBackToAppFragment::class.java
                )
                else -> LegacySpeakerFragment.newInstance(
                    activity as Context,
                    presenter?.legacySpeaker!!,
                    HelpOnboardingSpeakerPowerOnFragment::class.java
                )
            }
        }
    }
}
