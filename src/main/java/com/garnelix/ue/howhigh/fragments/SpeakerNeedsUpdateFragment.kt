/*
 * Shows a screen saying a speaker needs an update. The presenter fills in the speaker's name and
 * image through setSpeakerInfo, and the send-instructions button reports taps back to it. While
 * this screen is shown, it replaces the action bar title with a custom view. Tapping that view
 * asks the presenter to open the speaker list, passing the speaker image and background views for
 * the transition. The custom view is shown in onStart and hidden in onStop.
 */
package com.garnelix.ue.howhigh.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import com.garnelix.ue.boom.core.assetmanager.DeviceColorInfo
import com.garnelix.ue.boom.core.assetmanager.DeviceImageProvider
import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.activities.base.BaseActivity
import com.garnelix.ue.howhigh.contract.ISpeakerNeedsUpdatePresenter
import com.garnelix.ue.howhigh.contract.ISpeakerNeedsUpdateView
import com.garnelix.ue.howhigh.databinding.FragmentSpeakerNeedsUpdateBinding
import com.garnelix.ue.howhigh.fragments.base.HowHighFragment
import com.garnelix.ue.howhigh.manager.setDeviceImage
import com.garnelix.ue.howhigh.model.SpeakerListTransitionData
import org.koin.core.inject

class SpeakerNeedsUpdateFragment :
    HowHighFragment<ISpeakerNeedsUpdatePresenter, FragmentSpeakerNeedsUpdateBinding>(), ISpeakerNeedsUpdateView {

    private val deviceInfoProvider: DeviceInfoProvider by inject()
    private val deviceImageProvider: DeviceImageProvider by inject()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSpeakerNeedsUpdateBinding
        get() = FragmentSpeakerNeedsUpdateBinding::inflate

    /**
     * Resolved from the Koin root scope when the fragment is constructed, unlike the two providers
     * above, which are injected lazily on first use.
     */
    override var presenter: ISpeakerNeedsUpdatePresenter? = getKoin().rootScope.get<ISpeakerNeedsUpdatePresenter>()

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment SpeakerNeedsUpdateFragment.
         */
        @JvmStatic
        fun newInstance() = SpeakerNeedsUpdateFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without this call, onCreateOptionsMenu is never invoked, so the custom action bar view
        // would never be installed.
        setHasOptionsMenu(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is nullable, so taps do nothing while it is null.
        binding.sendInstructionsBtn.setOnClickListener { presenter?.onSendInstructionsClicked() }
    }

    override fun setSpeakerInfo(name: String, deviceColorInfo: DeviceColorInfo) {
        // The speaker name is substituted into the formatted description string.
        binding.descriptionView.text = getString(R.string.send_instructions_description, name)
        binding.speakerImage.setDeviceImage(
            deviceColorInfo,
            deviceInfoProvider,
            deviceImageProvider,
            true
        )
    }

    override fun onStart() {
        // The custom view may still be null before onCreateOptionsMenu has set it; the ?. then
        // skips the change.
        super.onStart()
        (activity as BaseActivity<*>).supportActionBar?.let {
            it.customView?.visibility = View.VISIBLE
        }
    }

    override fun onStop() {
        // Hides the custom view when this screen stops, so it does not stay visible after the
        // fragment leaves the screen.
        super.onStop()
        (activity as BaseActivity<*>).supportActionBar?.let {
            it.customView?.visibility = View.GONE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears any items already in the menu, so this screen shows only its custom action bar
        // view.
        menu.clear()
        (activity as? BaseActivity<*>)?.supportActionBar?.let {
            it.setDisplayShowTitleEnabled(false)
            it.setDisplayShowCustomEnabled(true)
            it.setCustomView(R.layout.view_speaker_controls_home)
            // The binding is read when the tap happens, so the transition uses the current views.
            it.customView.setOnClickListener {
                presenter?.onSpeakerListClicked(
                    SpeakerListTransitionData(
                        speakerView = binding.speakerImage,
                        containerView = binding.backgroundView
                    )
                )
            }
            // The up arrow is hidden because the custom view takes its place.
            it.setDisplayHomeAsUpEnabled(false)
        }
        
        super.onCreateOptionsMenu(menu, inflater)
    }
}
