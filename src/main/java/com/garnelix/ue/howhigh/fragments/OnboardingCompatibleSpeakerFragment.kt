/*
 * Hosts the compatible speaker onboarding flow as a view pager of three pages, in the order
 * OnboardingSpeakerPowerOnFragment, OnboardingSpeakerConnectBTFragment, then
 * OnboardingSpeakerBackToAppFragment. An inner adapter attached in onViewCreated builds each page
 * with LegacySpeakerFragment.newInstance, passing it the hosting activity and the presenter's
 * legacySpeaker, so all pages work on one speaker. That speaker must be set before the pager
 * requests pages, or the not-null assertion throws.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.garnelix.ue.howhigh.contract.IOnboardingCompatibleSpeakerPresenter
import com.garnelix.ue.howhigh.contract.IOnboardingCompatibleSpeakerView
import com.garnelix.ue.howhigh.databinding.FragmentOnboardingSpeakerMultiPageBinding
import com.garnelix.ue.howhigh.presenters.OnboardingCompatibleSpeakerPresenter

/**
 * This is the fragment which contains the view pager for all pages required in the
 * compatible speaker settings
 */
class OnboardingCompatibleSpeakerFragment :
    LegacySpeakerFragment<IOnboardingCompatibleSpeakerPresenter, FragmentOnboardingSpeakerMultiPageBinding>(),
    IOnboardingCompatibleSpeakerView {

    /**
     * Created together with the fragment; the adapter reads its legacySpeaker each time it builds
     * a page.
     */
    override var presenter: IOnboardingCompatibleSpeakerPresenter? =
        OnboardingCompatibleSpeakerPresenter()
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentOnboardingSpeakerMultiPageBinding
        get() = FragmentOnboardingSpeakerMultiPageBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pages are managed by childFragmentManager, so they belong to this fragment rather than
        // to the activity.
        binding.viewPager.adapter = OnboardingPagesAdapter()
    }

    /**
     * Adapter for the view pager containing all required pages in the compatible speaker settings.
     */
    inner class OnboardingPagesAdapter :
        FragmentPagerAdapter(childFragmentManager) {

        /**
         * A fixed count that getCount reports, so the pager only asks for positions 0 to 2.
         */
        private val itemCount: Int = 3

        override fun getItem(position: Int): Fragment {
            // Position 0 maps to power on, 1 to ConnectBT and 2 to back to app; any other position
            // falls back to the power-on page.
            return when (position) {
                0 -> LegacySpeakerFragment.newInstance(
                    activity as Context,
                    presenter?.legacySpeaker!!,
                    fragmentClass = OnboardingSpeakerPowerOnFragment::class.java
                )
                1 -> LegacySpeakerFragment.newInstance(
                    activity as Context,
                    presenter?.legacySpeaker!!,
                    fragmentClass = OnboardingSpeakerConnectBTFragment::class.java
                )
                2 -> LegacySpeakerFragment.newInstance(
                    activity as Context,
                    presenter?.legacySpeaker!!,
                    fragmentClass = OnboardingSpeakerBackToAppFragment::class.java
                )
                else -> LegacySpeakerFragment.newInstance(
                    activity as Context,
                    presenter?.legacySpeaker!!,
                    fragmentClass = OnboardingSpeakerPowerOnFragment::class.java
                )
            }
        }

        override fun getCount(): Int {
            return itemCount
        }

    }
}
