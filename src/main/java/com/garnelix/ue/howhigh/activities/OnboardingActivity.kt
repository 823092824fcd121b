/*
 * Lists legacy speakers for onboarding: onCreate places a LegacySpeakersListFragment in its
 * container, the presenter later pushes the speaker array through showSpeakers, and a tapped row's
 * position goes back to the presenter, which can answer with showSpeakerInfo to open the detail
 * screen.
 */
package com.garnelix.ue.howhigh.activities

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.DialogFragment
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.activities.base.HowHighActivity
import com.garnelix.ue.howhigh.activities.base.LegacySpeakersListFragment
import com.garnelix.ue.howhigh.contract.ILegacySpeakersListView
import com.garnelix.ue.howhigh.contract.IOnboardingPresenter
import com.garnelix.ue.howhigh.contract.IOnboardingView
import com.garnelix.ue.howhigh.databinding.ActivityOnboardingBinding
import com.garnelix.ue.howhigh.model.LegacySpeaker
import java.io.Serializable

class OnboardingActivity : HowHighActivity<IOnboardingPresenter, ActivityOnboardingBinding>(), IOnboardingView {
    private var speakerConnectedDialog: DialogFragment? = null

    override var presenter: IOnboardingPresenter? = getKoin().rootScope.get()
    override val checkBluetoothPermission: Boolean = true
    override val bindingInflater: (LayoutInflater) -> ActivityOnboardingBinding = ActivityOnboardingBinding::inflate
    /**
     * Reads always return the binding's view and assignments are discarded; navigationBarMask
     * works the same way.
     */
    override var statusBarMask: View?
        get() = binding.statusBarMask
        set(value) {}
    override var navigationBarMask: View?
        get() = binding.navigationBarMask
        set(value) {}


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        fitSystemWindows(true)
        setSupportActionBar(binding.myToolbar)

        supportActionBar?.setDisplayShowTitleEnabled(false)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The list fragment is replaced on every onCreate, recreation included, and
        // commitAllowingStateLoss lets the commit go through even after the instance state has
        // been saved.
        supportFragmentManager
                .beginTransaction()
                .replace(
                        R.id.speakers_list_container,
                        LegacySpeakersListFragment.newInstance())
                .commitAllowingStateLoss()
    }

    override fun showSpeakers(speakers: Array<LegacySpeaker>) {
        // Does nothing when the container is empty or holds another fragment type, so speakers
        // sent before the queued transaction has run are dropped.
        val fragment = supportFragmentManager.findFragmentById(R.id.speakers_list_container) ?: return
        if (fragment is LegacySpeakersListFragment) {
            // The callback forwards only the row position; mapping it to a speaker is left to the
            // presenter.
            fragment.showSpeakers(speakers, object : ILegacySpeakersListView.OnSpeakerSelectedCallback {
                override fun onSpeakerSelected(position: Int) {
                    presenter?.onSpeakerItemSelected(position)
                }
            })
        }
    }

    override fun showSpeakerInfo(legacySpeaker: LegacySpeaker) {
        val intent = Intent(this, OnboardingSpeakerInfoActivity::class.java)
        // The cast selects the Serializable overload of putExtra and throws ClassCastException if
        // LegacySpeaker is not Serializable.
        intent.putExtra("legacy_speaker_bundle_key", legacySpeaker as Serializable)
        startActivity(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow enabled in onCreate behaves like the back key.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        private const val SPEAKER_CONNECTED_DIALOG_TAG = "speakerConnectedDialogTag"
    }
}
