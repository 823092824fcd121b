package com.garnelix.ue.howhigh.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.support.v4.media.session.MediaControllerCompat
import android.view.View
import androidx.fragment.app.DialogFragment
import com.garnelix.ue.boom.core.ue.model.UpdateInstruction
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.contract.ISpeakerControlsPresenter
import com.garnelix.ue.howhigh.contract.ISpeakerControlsView
import com.garnelix.ue.howhigh.databinding.FragmentSpeakerControlsBinding
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.RecommendedUpdateAvalibaleEvent
import com.garnelix.ue.howhigh.fragments.base.NavigationFragment
import com.garnelix.ue.howhigh.helper.alert
import com.garnelix.ue.howhigh.helper.yesNoAlert
import timber.log.Timber

@Suppress("TooManyFunctions")
class SpeakerControlsFragment :
    NavigationFragment<ISpeakerControlsPresenter, FragmentSpeakerControlsBinding>(),
    ISpeakerControlsView {

    private var alarmPermissionDialog: DialogFragment? = null
    private var isSelected: Boolean = false
    private var mediaController: MediaControllerCompat? = null
    private var permissionNotGrantedDialog: DialogFragment? = null

    private enum class TooltipType {
        ONE_TOUCH,
        TUTORIAL_BUTTONS,
        TUTORIAL_NAVIGATION,
        MEGAPHONE_VOLUME,
        INACTIVE_SPEAKER_FOR_MEGAPHONE,
        INACTIVE_SPEAKER_FOR_VOLUME,
    }

    /* === ALERTS === */

    override fun showEndDoubleUpConfirmationDialog() {
        activity?.yesNoAlert {
            setTitleId(R.string.double_up_shutdown_title)
            setMessageId(R.string.party_up_xup_shutdown_msg)
            setCancellable(true)
            // The labels are swapped against their sides: the negative button carries "yes" and
            // confirms the shutdown, while the positive "no" cancels.
            negative(R.string.general_yes) {
                presenter?.onEndDoubleUpConfirmed()
            }
            positive(R.string.general_no, true) {
                presenter?.onEndDoubleUpCanceled()
            }
        }?.show(childFragmentManager, "EndDoubleUpConfirmation")
    }

    override fun hideEndDoubleUpConfirmationDialog() {
        // The activity check only skips the lookup when the fragment is detached; dismissing with
        // state loss allowed keeps it from failing after onSaveInstanceState.
        activity?.let {
            (childFragmentManager.findFragmentByTag("EndDoubleUpConfirmation") as? DialogFragment)
                ?.dismissAllowingStateLoss()
        }
    }

    /**
     * Uses the same message as the Double Up dialog; only the title and tag differ.
     */
    override fun showEndBlockPartyConfirmationDialog() {
        activity?.yesNoAlert {
            setTitleId(R.string.block_party_shutdown_title)
            setMessageId(R.string.party_up_xup_shutdown_msg)
            setCancellable(true)
            negative(R.string.general_yes) {
                presenter?.onEndBlockPartyConfirmed()
            }
            positive(R.string.general_no, true) {
                presenter?.onEndBlockPartyCanceled()
            }
        }?.show(childFragmentManager, "showEndBlockPartyConfirmation")
    }

    override fun hideEndBlockPartyConfirmationDialog() {
        activity?.let {
            (childFragmentManager.findFragmentByTag("showEndBlockPartyConfirmation") as? DialogFragment)
                ?.dismissAllowingStateLoss()
        }
    }

    @SuppressLint("InlinedApi")
    override fun showPermissionDialog() {
        // The field doubles as a guard so repeated calls show at most one permission dialog; it is
        // cleared only by the OK button below API 31 or by removePermissionDialog.
        if (permissionNotGrantedDialog != null) return

        permissionNotGrantedDialog = requireContext().alert {
            setTitleId(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    R.string.permission_needed_sdk_31 else R.string.permission_needed_sdk_below_31_common
            )
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                setMessageId(R.string.permission_denied_text_sdk_31)
            else
                setViewId(R.layout.view_location_permission_message)
            negative(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    R.string.yes_grant_permission_sdk_31 else R.string.yes_grant_permission_sdk_below_31
            ) {
                activity?.let { openApplicationSetting(it) }
            }
            // From API 31 there is no OK button and auto-dismiss is off, so the dialog stays up
            // until the presenter removes it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                positive(R.string.general_ok) {
                    permissionNotGrantedDialog = null
                }
            }
            setThemeStyle(R.style.AllertDialog_Light)
            // Keeping the dialog through onStop lets it survive a trip to the settings screen
            // opened by the grant button.
            setDismissOnStop(false)
            setAutoDismiss(Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
            setCancellable(false)
        }
        permissionNotGrantedDialog?.show(childFragmentManager, CONTROLS_PERMISSION_DIALOG_TAG)
    }

    override fun removePermissionDialog() {
        permissionNotGrantedDialog?.dismissAllowingStateLoss()
        permissionNotGrantedDialog = null
    }

    /**
     * After recreation the dialog fragment is restored by the fragment manager while the field is
     * null; the stale copy is dismissed and rebuilt so the field again points at the shown dialog.
     */
    private fun updatePermissionDialogIfNeed() {
        val fragment = childFragmentManager.findFragmentByTag(CONTROLS_PERMISSION_DIALOG_TAG)
        if (fragment != null && permissionNotGrantedDialog == null) {
            (fragment as? DialogFragment)?.dismissAllowingStateLoss()
            showPermissionDialog()
        }
    }

    override fun showAlarmPermissionDialog(speakerName: String) {
        // Same single-instance guard as the permission dialog; the Settings button leaves the
        // field set, so the dialog stays up until hideAlarmPermissionDialog or the negative
        // button.
        if (alarmPermissionDialog != null) return

        alarmPermissionDialog = requireContext().alert {
            setTitleId(R.string.alarm_permission_title)
            setMessage(getString(R.string.alarm_permission_message, speakerName))
            negative(R.string.alarm_permission_button_negative) {
                alarmPermissionDialog = null
            }
            positive(R.string.general_settings) {
                activity?.let { openApplicationSetting(it) }
            }
            setThemeStyle(R.style.AllertDialog_Light)
            setDismissOnStop(false)
            setAutoDismiss(false)
            setCancellable(false)
        }
        alarmPermissionDialog?.show(childFragmentManager, ALARM_CONTROLS_PERMISSION_DIALOG_TAG)
    }

    override fun hideAlarmPermissionDialog() {
        alarmPermissionDialog?.dismissAllowingStateLoss()
        alarmPermissionDialog = null
    }

    /**
     * A device without an app details screen makes startActivity throw; the failure is only
     * logged.
     */
    @Suppress("TooGenericExceptionCaught")
    internal fun openApplicationSetting(context: Context) {
        try {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.fromParts("package", context.packageName, null)
            context.startActivity(intent)
        } catch (e: Exception) {
            Timber.d("Application setting not found")
        }
    }

    override fun hideOneTouchBar() {
        // The binding is only touched while a view exists, so a call after onDestroyView does
        // nothing.
        view?.let {
            binding.playbackPanel.visibility = View.GONE
            binding.oneTouchGetStartedPanel.visibility = View.GONE
            binding.oneTouchTooltip.visibility = View.GONE
        }
    }

    override fun triggerPlayAction() {
        // With no media controller connected the playback commands are silently dropped.
        mediaController?.transportControls?.play()
    }

    override fun triggerPauseAction() {
        mediaController?.transportControls?.pause()
    }

    override fun triggerSkipAction() {
        mediaController?.transportControls?.skipToNext()
    }

    companion object {

        // Fragment tags
        private const val ALARM_CONTROLS_PERMISSION_DIALOG_TAG = "AlarmControlsPermissionDialogTag"
        private const val CONTROLS_PERMISSION_DIALOG_TAG = "CONTROLS_PERMISSION_DIALOG_TAG"
    }

    override fun showRecommendedUpdateAvailable(instruction: UpdateInstruction) {
        // The event is posted only while resumed, so an update reported in the background is not
        // shown.
        if (isResumed) {
            AppEventBus.post(RecommendedUpdateAvalibaleEvent(instruction))
        }
    }

    override fun showActiveAudioDeviceLabel(show: Boolean) {
        binding.activeLabel.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showInactiveSpeakerForMegaphoneDialog(
        speakerName: String,
        isDeviceUnknown: Boolean,
    ) {
        // Both title and message use the megaphone text only on a build passing isBuildVersion29
        // with a known device; otherwise the generic text is shown.
        binding.inactiveSpeakerDialog.inactiveSpeakerTitle.text =
            if (isBuildVersion29() && !isDeviceUnknown) {
                getString(R.string.speaker_controls_inactive_speaker_megaphone_dialog_title)
            } else {
                getString(R.string.speaker_controls_inactive_speaker_dialog_v26_title)
            }

        binding.inactiveSpeakerDialog.inactiveSpeakerMessage.text =
            if (isBuildVersion29() && !isDeviceUnknown) {
                getString(
                    R.string.speaker_controls_inactive_speaker_megaphone_dialog_message,
                    speakerName
                )
            } else {
                getString(R.string.speaker_controls_inactive_speaker_dialog_v26_message)
            }

        binding.inactiveSpeakerDialog.inactiveSpeakerButtonPositive.visibility = View.VISIBLE
        // The cancel button and its listener exist only when isBuildVersion29 holds, leaving OK as
        // the sole way out otherwise.
        binding.inactiveSpeakerDialog.inactiveSpeakerButtonNegative.visibility =
            if (isBuildVersion29()) View.VISIBLE else View.GONE

        // Listen OK button click
        binding.inactiveSpeakerDialog.inactiveSpeakerButtonPositive.setOnClickListener {
            // The dialog is hidden before the presenter is told, and the checkbox state is read
            // after hiding, so the hide must not reset it.
            hideInactiveSpeakerForMegaphoneDialog()
            presenter?.onMegaphoneClicked(megaphoneButton?.isSelected ?: false, true)
            presenter?.onInvalidSpeakerForMegaphoneClosed(
                binding.inactiveSpeakerDialog.inactiveSpeakerCheckBox.isChecked
            )
        }

        // Listen Cancel button click
        if (isBuildVersion29()) {
            binding.inactiveSpeakerDialog.inactiveSpeakerButtonNegative.setOnClickListener {
                hideInactiveSpeakerForMegaphoneDialog()
            }
        }

        // The checkbox is reset on every show so an earlier choice does not carry over.
        binding.inactiveSpeakerDialog.inactiveSpeakerCheckBox.isChecked = false
        // The tooltip mask is shown with the dialog and removed again in
        // hideInactiveSpeakerForMegaphoneDialog; both must stay paired.
        showTooltipMask(TooltipType.INACTIVE_SPEAKER_FOR_MEGAPHONE, true)
        binding.inactiveSpeakerDialog.root.visibility = View.VISIBLE
    }

    override fun hideInactiveSpeakerForMegaphoneDialog() {
        showTooltipMask(TooltipType.INACTIVE_SPEAKER_FOR_MEGAPHONE, false)
        binding.inactiveSpeakerDialog.root.visibility = View.GONE
    }
}
