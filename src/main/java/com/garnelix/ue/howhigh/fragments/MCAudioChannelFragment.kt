/*
 * Full-screen dialog for picking an audio source: Bluetooth 1, Bluetooth 2, AUX or optical. Each
 * button only forwards its ChannelSource to the presenter, which is fetched from Koin's root scope
 * when the fragment object is constructed. The presenter then drives the screen through setActive,
 * setBT1, setBT2, lockChannelDuringPartyUp and showActivePartyUpDialog. All of these write to
 * binding, so they expect the view to exist. The user can dismiss the dialog, and the activity
 * behind it is blurred.
 */
package com.garnelix.ue.howhigh.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garnelix.ue.centurion.cpp.devicedata.ChannelSource
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.contract.IMCAudioChannelPresenter
import com.garnelix.ue.howhigh.contract.IMCAudioChannelView
import com.garnelix.ue.howhigh.databinding.FragmentMcaudioChannelBinding
import com.garnelix.ue.howhigh.fragments.base.TransparentFullScreenDialogFragment
import com.garnelix.ue.howhigh.helper.yesNoAlert
import com.garnelix.ue.howhigh.utils.enableBackgroundBlur
import kotlin.jvm.JvmStatic
import timber.log.Timber

class MCAudioChannelFragment : TransparentFullScreenDialogFragment<IMCAudioChannelPresenter, FragmentMcaudioChannelBinding>(), IMCAudioChannelView {
    /**
     * This is resolved at construction, before any lifecycle callback runs.
     */
    override var presenter: IMCAudioChannelPresenter? = getKoin().rootScope.get()

    override val bindingInflater: (
        LayoutInflater,
        ViewGroup?,
        Boolean,
    ) -> FragmentMcaudioChannelBinding
        get() = FragmentMcaudioChannelBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setting this lets back presses and outside taps dismiss the dialog.
        isCancelable = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The buttons change no state themselves; the presenter decides and calls back into the
        // view, for example through setActive.
        binding.closeButton.setOnClickListener {
            Timber.i("USER - Click close")
            presenter?.onCloseClick()
        }

        binding.channelBT1.setOnClickListener {
            Timber.i("USER - Select BT_1 channel")
            presenter?.onChannelClick(ChannelSource.BLUETOOTH_1)
        }

        binding.channelBT2.setOnClickListener {
            Timber.i("USER - Select BT_2 channel")
            presenter?.onChannelClick(ChannelSource.BLUETOOTH_2)
        }

        binding.channelAUX.setOnClickListener {
            Timber.i("USER - Select AUX channel")
            presenter?.onChannelClick(ChannelSource.AUX)
        }

        binding.channelOPT.setOnClickListener {
            Timber.i("USER - Select OPT channel")
            presenter?.onChannelClick(ChannelSource.OPTICAL)
        }

        // The blur is skipped when the fragment is not attached to an activity.
        activity?.let {
            it.enableBackgroundBlur(binding.backgroundView)
        }
    }

    /**
     * The alert is shown only while a context is available, and it is attached to
     * childFragmentManager under the tag ActivePartyUp.
     */
    override fun showActivePartyUpDialog() {
        context?.let {
            val alertDialog =
                it.yesNoAlert {
                    titleId = R.string.audio_channels_active_party_up_dialog_title
                    messageId = R.string.audio_channels_active_party_up_dialog_message
                    positive(R.string.general_got_it, true)
                }
            alertDialog.show(childFragmentManager, "ActivePartyUp")
        }
    }

    /**
     * Only the locked channel's button is disabled and the other three are enabled. For example,
     * AUX leaves BT1, BT2 and OPT enabled and AUX disabled, while UNKNOWN enables all four.
     */
    override fun lockChannelDuringPartyUp(channel: ChannelSource) {
        binding.channelBT1.isEnabled = channel != ChannelSource.BLUETOOTH_1
        binding.channelBT2.isEnabled = channel != ChannelSource.BLUETOOTH_2
        binding.channelAUX.isEnabled = channel != ChannelSource.AUX
        binding.channelOPT.isEnabled = channel != ChannelSource.OPTICAL

        // A known channel gets the locked label in place of its name, and other labels are left as
        // they are. UNKNOWN resets all four labels to the default strings, which also overwrites
        // any names set by setBT1 or setBT2.
        if (channel != ChannelSource.UNKNOWN) {
            getView(channel)?.channelName = getString(R.string.audio_channels_active_party_up_locked_label)
        } else {
            binding.channelBT1.channelName = getString(R.string.audio_channels_channel_bt_1)
            binding.channelBT2.channelName = getString(R.string.audio_channels_channel_bt_2)
            binding.channelAUX.channelName = getString(R.string.audio_channels_channel_aux)
            binding.channelOPT.channelName = getString(R.string.audio_channels_channel_opt)
        }
    }

    /**
     * Maps a channel to its button; UNKNOWN has no button, so callers must handle null. The when
     * lists each case with no else branch, so a new ChannelSource value will not compile until it
     * is added here.
     */
    private fun getView(channel: ChannelSource) =
        when (channel) {
            ChannelSource.BLUETOOTH_1 -> binding.channelBT1
            ChannelSource.BLUETOOTH_2 -> binding.channelBT2
            ChannelSource.AUX -> binding.channelAUX
            ChannelSource.OPTICAL -> binding.channelOPT
            ChannelSource.UNKNOWN -> null
        }

    /**
     * A known channel marks exactly one button as active, while UNKNOWN clears all four.
     */
    override fun setActive(channel: ChannelSource) {
        binding.channelBT1.isActive = channel == ChannelSource.BLUETOOTH_1
        binding.channelBT2.isActive = channel == ChannelSource.BLUETOOTH_2
        binding.channelAUX.isActive = channel == ChannelSource.AUX
        binding.channelOPT.isActive = channel == ChannelSource.OPTICAL
    }

    /**
     * This touches only the first Bluetooth button; a later lockChannelDuringPartyUp call can
     * replace the name shown here.
     */
    override fun setBT1(
        name: String,
        isPlaying: Boolean,
    ) {
        binding.channelBT1.channelName = name
        binding.channelBT1.isPlaying = isPlaying
    }

    /**
     * This works like setBT1 but for the second Bluetooth button.
     */
    override fun setBT2(
        name: String,
        isPlaying: Boolean,
    ) {
        binding.channelBT2.channelName = name
        binding.channelBT2.isPlaying = isPlaying
    }

    companion object {
        /**
         * This exposes newInstance as a static method to Java callers.
         */
        @JvmStatic
        fun newInstance() = MCAudioChannelFragment()
    }
}
