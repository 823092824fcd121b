/*
 * Shows onboarding information for a LegacySpeaker read from the launching intent, swapping
 * fragments in R.id.container as the screen moves through its steps. onCreate sets up the toolbar
 * and hands the speaker to the presenter. The three view methods each wrap a page class in
 * LegacySpeakerFragment.newInstance along with the speaker. The not-compatible and power-on pages
 * replace the container's content without a back stack, while the connect page goes through
 * showFragmentBackStacked.
 */
package com.garnelix.ue.howhigh.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.fragment.app.Fragment

import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.activities.base.HowHighActivity
import com.garnelix.ue.howhigh.contract.IOnboardingSpeakerInfoPresenter
import com.garnelix.ue.howhigh.contract.IOnboardingSpeakerInfoView
import com.garnelix.ue.howhigh.databinding.ActivityOnboardingSpeakerBinding
import com.garnelix.ue.howhigh.fragments.LegacySpeakerFragment
import com.garnelix.ue.howhigh.fragments.NotCompatibleSpeakerFragment
import com.garnelix.ue.howhigh.fragments.OnboardingSpeakerConnectBTFragment
import com.garnelix.ue.howhigh.fragments.OnboardingSpeakerPowerOnFragment
import com.garnelix.ue.howhigh.model.LegacySpeaker

class OnboardingSpeakerInfoActivity :
    HowHighActivity<IOnboardingSpeakerInfoPresenter, ActivityOnboardingSpeakerBinding>(),
    IOnboardingSpeakerInfoView {
    /**
     * Resolved from Koin when the activity is constructed, before onCreate runs.
     */
    override var presenter: IOnboardingSpeakerInfoPresenter? = getKoin().get()
    override val checkBluetoothPermission: Boolean = true
    override val bindingInflater: (LayoutInflater) -> ActivityOnboardingSpeakerBinding = ActivityOnboardingSpeakerBinding::inflate
    /**
     * The custom getter ignores the backing field, so whatever is assigned is never read back;
     * callers always get the view from the binding.
     */
    override var statusBarMask: View? = null
        get() = binding.statusBarMask
    override var navigationBarMask: View? = null
        get() = binding.navigationBarMask

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fitSystemWindows(true)
        setSupportActionBar(binding.myToolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.myToolbar.setNavigationOnClickListener { onBackPressed() }

        // A missing extra gives null; an extra of another type throws ClassCastException at this
        // cast.
        presenter?.legacySpeaker = intent?.getSerializableExtra(LEGACY_SPEAKER_BUNDLE_KEY) as LegacySpeaker?
    }

    override fun showNotCompatibleSpeakerInfo(legacySpeaker: LegacySpeaker) {
        showFragment(LegacySpeakerFragment.newInstance(this, legacySpeaker, NotCompatibleSpeakerFragment::class.java))
    }

    override fun showCompatibleSpeakerInfo(legacySpeaker: LegacySpeaker) {
        // A second call leaves whatever fragment is already in the container in place, including
        // one the fragment manager restored after recreation.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            showFragment(LegacySpeakerFragment.newInstance(this, legacySpeaker, OnboardingSpeakerPowerOnFragment::class.java))
        }
    }

    override fun showConnect(legacySpeaker: LegacySpeaker) {
        showFragmentBackStacked(LegacySpeakerFragment.newInstance(this, legacySpeaker, OnboardingSpeakerConnectBTFragment::class.java), R.id.container, true)
    }

    /**
     * No addToBackStack, so Back does not return to the replaced fragment.
     */
    private fun showFragment(fragment: Fragment) {
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.container, fragment)
            .commit()
    }

    companion object {
        const val LEGACY_SPEAKER_BUNDLE_KEY = "legacy_speaker_bundle_key"
    }
}
