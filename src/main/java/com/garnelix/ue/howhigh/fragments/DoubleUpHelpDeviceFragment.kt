/*
 * Shows help for pairing with one chosen older speaker model, where the model travels into the
 * fragment as an integer index in its arguments. In onViewCreated the index is turned back into a
 * LegacySpeaker and handed to the presenter. The fragment then shows one of two states through its
 * view methods: the speaker needs a firmware update, or the speaker is not supported. The button
 * clicks go back to the presenter.
 */
package com.garnelix.ue.howhigh.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.garnelix.ue.boom.core.assetmanager.DeviceColorInfo
import com.garnelix.ue.boom.core.assetmanager.DeviceImageLoader
import com.garnelix.ue.boom.core.assetmanager.DeviceImageProvider
import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.contract.IDoubleUpHelpDevicePresenter
import com.garnelix.ue.howhigh.contract.IDoubleUpHelpDeviceView
import com.garnelix.ue.howhigh.databinding.FragmentDoubleUpHelpDeviceBinding
import com.garnelix.ue.howhigh.fragments.base.HowHighFragment
import com.garnelix.ue.howhigh.manager.setDeviceImage
import com.garnelix.ue.howhigh.model.LegacySpeaker
import org.koin.core.inject
import java.util.Locale

class DoubleUpHelpDeviceFragment : HowHighFragment<IDoubleUpHelpDevicePresenter, FragmentDoubleUpHelpDeviceBinding>(),
    IDoubleUpHelpDeviceView {

    companion object {
        private const val ARG_LEGACY_SPEAKER_INDEX = "ARG_LEGACY_SPEAKER_INDEX"
        /**
         * Stores the speaker's index rather than the object, so the arguments bundle holds only an
         * int. onViewCreated turns it back with LegacySpeaker.byIndex.
         */
        @JvmStatic
        fun newInstance(legacySpeaker: LegacySpeaker): DoubleUpHelpDeviceFragment {
            return DoubleUpHelpDeviceFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_LEGACY_SPEAKER_INDEX, LegacySpeaker.indexOfValue(legacySpeaker))
                }
            }
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentDoubleUpHelpDeviceBinding
        get() = FragmentDoubleUpHelpDeviceBinding::inflate

    /**
     * Resolved from the Koin root scope when the fragment object is constructed, before any view
     * exists.
     */
    override var presenter: IDoubleUpHelpDevicePresenter? = getKoin().rootScope.get()

    /**
     * Lazily injected. deviceInfoProvider and deviceImageProvider are passed to setDeviceImage in
     * showNeedUpdate.
     */
    private val deviceInfoProvider: DeviceInfoProvider by inject()
    private val deviceImageLoader: DeviceImageLoader by inject()
    private val deviceImageProvider: DeviceImageProvider by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requires arguments to be set, as newInstance does. A fragment built without them throws
        // here because of the !! operator.
        presenter?.setupSelectedDevice(LegacySpeaker.byIndex(arguments!!.getInt(ARG_LEGACY_SPEAKER_INDEX)))
        // If presenter is null, the safe call turns these clicks into no-ops.
        binding.updateNow.setOnClickListener { presenter?.onUpdateNowClick() }
        binding.sendInstruction.setOnClickListener { presenter?.onSendInstructionClick() }
    }

    override fun showNeedUpdate(speakerName: String, deviceColorInfo: DeviceColorInfo, legacySpeaker: LegacySpeaker, isOTAAvailable: Boolean) {
        binding.titleView.text = getString(R.string.double_up_speaker_need_update_title)
        // The model name is uppercased with the default locale. The speakerName argument is
        // inserted unchanged as the second format argument.
        binding.descriptionView.text = getString(R.string.double_up_speaker_need_update_description, getString(legacySpeaker.nameId).uppercase(Locale.getDefault()), speakerName)
        // The cast requires the image's parent to be a ConstraintLayout. A 2:1 ratio makes the
        // image twice as wide as it is tall.
        binding.speakerImage.apply {
            setDeviceImage(deviceColorInfo, deviceInfoProvider, deviceImageProvider)
            (layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "2:1"
        }

        // Exactly one of the two buttons is visible. When isOTAAvailable is true, updateNow is
        // shown; when it is false, sendInstruction is shown.
        binding.updateNow.visibility = if (isOTAAvailable) View.VISIBLE else View.GONE
        binding.sendInstruction.visibility = if (isOTAAvailable)  View.GONE else View.VISIBLE
    }

    override fun showNotSupported(legacySpeaker: LegacySpeaker) {
        binding.titleView.text = getString(R.string.double_up_speaker_not_supported_title)
        binding.descriptionView.text = getString(R.string.double_up_speaker_not_supported_description, getSpeakerName(legacySpeaker))
        // Uses the model's fixed big icon instead of a colour-specific device image, and hides
        // both action buttons.
        binding.speakerImage.setImageResource(legacySpeaker.bigIconId)
        binding.updateNow.visibility = View.GONE
        binding.sendInstruction.visibility = View.GONE
    }

    /**
     * BLAST_MEGABLAST keeps the case of its string resource. Every other model is uppercased with
     * the default locale.
     */
    private fun getSpeakerName(legacySpeaker: LegacySpeaker):String {
        return when(legacySpeaker) {
            LegacySpeaker.BLAST_MEGABLAST -> getString(legacySpeaker.nameId)
            else -> getString(legacySpeaker.nameId).uppercase(Locale.getDefault())
        }
    }
}
