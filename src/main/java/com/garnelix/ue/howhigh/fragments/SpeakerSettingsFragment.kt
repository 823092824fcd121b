/*
 * Runs the speaker settings screen as a passive view: each row's listener forwards the user's
 * action to the presenter, and the presenter answers through the ISpeakerSettingsView methods that
 * update rows, open dialogs or start other screens. The presenter is resolved from Koin when the
 * fragment is constructed, and every call goes through a null-safe call, so a missing presenter
 * turns clicks into no-ops. Lifecycle order matters: onCreateView and onViewCreated set the
 * initial visibility and listeners, onStart and onStop pair the registration of a broadcast
 * receiver that asks the presenter to recheck popups, and onResume resets the title and rechecks
 * alarm permission. Dialog references are kept in fields so repeated presenter calls do not stack
 * copies. A tutorial overlay built from three mask views and a tooltip frames the standby row and
 * blocks back presses while it is shown.
 */
package com.garnelix.ue.howhigh.fragments

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.DialogFragment
import com.google.android.material.snackbar.Snackbar
import com.garnelix.ue.centurion.devicedata.Language
import com.garnelix.ue.centurion.utils.TAG
import com.garnelix.ue.howhigh.App
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.activities.MusicMenuActivity
import com.garnelix.ue.howhigh.activities.base.BaseActivity
import com.garnelix.ue.howhigh.contract.IMenuView
import com.garnelix.ue.howhigh.contract.ISpeakerSettingsPresenter
import com.garnelix.ue.howhigh.contract.ISpeakerSettingsView
import com.garnelix.ue.howhigh.databinding.FragmentSpeakerSettingsBinding
import com.garnelix.ue.howhigh.fragments.base.HowHighFragment
import com.garnelix.ue.howhigh.fragments.dialog.AlertDialogFragment
import com.garnelix.ue.howhigh.helper.AlertBuilder
import com.garnelix.ue.howhigh.helper.alert
import com.garnelix.ue.howhigh.helper.buildAlert
import com.garnelix.ue.howhigh.helper.isShowing
import com.garnelix.ue.howhigh.helper.yesNoAlert
import com.garnelix.ue.howhigh.model.RamPopupType
import com.garnelix.ue.howhigh.test.ui.TestCaseActivity
import com.garnelix.ue.howhigh.utils.contentView
import com.garnelix.ue.howhigh.utils.getItsLocalisationName
import com.garnelix.ue.howhigh.utils.isLtr
import com.garnelix.ue.howhigh.utils.safePostDelayed
import com.garnelix.ue.howhigh.utils.showInfoToast
import timber.log.Timber
import java.util.Locale

/**
 * Implements ISpeakerSettingsView on top of HowHighFragment, which is typed with this presenter
 * contract and the generated binding.
 */
class SpeakerSettingsFragment :
        HowHighFragment<ISpeakerSettingsPresenter, FragmentSpeakerSettingsBinding>(),
        ISpeakerSettingsView {

    /**
     * Nullable and mutable; all uses below go through ?. so nothing is called when it is null.
     */
    override var presenter: ISpeakerSettingsPresenter? = getKoin().get()

    /**
     * Kept so showDisableStandbyModeDialog can skip opening a second copy while one is showing,
     * and so its button callbacks can dismiss it; internal visibility lets other code in the
     * module reach it.
     */
    internal var standByModeDialog: DialogFragment? = null
    /**
     * Dismissed by hideAllDialogs and replaced each time showFirmwareAvailableDialog runs.
     */
    private var firmwareAvailableDialog: AlertDialogFragment? = null
    /**
     * Non-null means a permission dialog was opened and not yet cleared by
     * hideAlarmPermissionDialog; showAlarmPermissionDialog uses this as its guard.
     */
    private var alarmPermissionDialog: DialogFragment? = null
    /**
     * Same guard pattern as alarmPermissionDialog, reset only by hideRamDialog.
     */
    private var ramDialog: DialogFragment? = null
    private var testcaseClickCount = 0

    /**
     * Hands the generated inflate function to the base class; binding is read right after
     * super.onCreateView, so the base must have inflated it by then.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSpeakerSettingsBinding
        get() = FragmentSpeakerSettingsBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers the fragment for options menu callbacks from its host.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Must run first: the binding used on the next lines only exists once the base class has
        // inflated the layout.
        val rootView = super.onCreateView(inflater, container, savedInstanceState)

        // Comparing with != true hides the row both when standby is unsupported and when there is
        // no presenter.
        binding.standbyMode.visibility =
                if (presenter?.isStandbyModeSupported() != true) View.GONE else View.VISIBLE
        // The email row is always hidden here; showEmailEntry does not reveal it but asks the host
        // activity instead.
        binding.emailEntry.visibility = View.GONE
        return rootView
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // With a presenter, the standby row's icon is shown only when standby was not disabled
        // before; without one the layout default stays.
        presenter?.let {
            binding.standbyMode.apply {
                it.isStandbyModeWasDisabledBefore().let { wasDisabled ->
                    isIconVisible = !wasDisabled
                }
            }
        }

        binding.speakerNameAction.setOnSelectedListener {
            Timber.i("USER - Selected speaker name change action")
            presenter?.onSpeakerNameSelected()
        }

        // Sets the switch back to the opposite of what the user picked, so the visible state only
        // changes when the presenter confirms through showSpeakerStandbyMode. For example, turning
        // it on gives checked = true, the switch is reset to off, and it turns on only when the
        // presenter calls showSpeakerStandbyMode(true).
        binding.standbyMode.setOnToggleListener { checked ->
            binding.standbyMode.isChecked = !checked
            // Turning standby off hides the icon for good in this view; turning it on leaves the
            // icon as it is.
            if (!checked && binding.standbyMode.isIconVisible) {
                binding.standbyMode.isIconVisible = false
            }
            presenter?.onStandbyModeToggled(checked)
        }

        // Unlike the standby switch, the new state is passed straight through without reverting
        // the switch.
        binding.speakerSounds.setOnToggleListener { checked ->
            presenter?.onSpeakerSoundsToggled(checked)
        }

        binding.speakerLanguageAction.setOnSelectedListener {
            Timber.i("USER - Selected speaker language setting")
            presenter?.onSpeakerLanguageSelected()
        }

        binding.alarmView.setOnSelectedListener {
            presenter?.onAlarmSelected()
        }

        // The firmware row starts with link, arrow, marker and hint hidden; each firmware show
        // method re-enables only the parts its state needs.
        binding.firmwareVersionAction.setLinkVisibility(View.GONE)
        binding.firmwareVersionAction.setArrowIconVisibility(View.GONE)
        binding.firmwareVersionAction.setMarkerVisibility(View.GONE)
        binding.firmwareVersionAction.setHintVisibility(View.GONE)
        binding.firmwareVersionAction.setOnSelectedListener {
            presenter?.onFirmwareLinkPressed()
        }

        binding.partyUp.setOnClickListener {
            Timber.i("USER - Selected party up action")
            presenter?.onPartyUpSelected()
        }

        binding.oneTouch.setOnClickListener {
            Timber.i("USER - Selected One Touch action")
            presenter?.onOneTouchSelected()
        }

        binding.emailEntry.setOnClickListener {
            Timber.i("USER - Selected Email Entry action")
            presenter?.onEmailEntrySelected()
        }

        binding.help.setOnClickListener {
            Timber.i("USER - Selected help action")
            presenter?.onHelpSelected()
        }

        // Reads the installed versionName through the package manager; skipped when the fragment
        // has no context.
        context?.let { context ->
            binding.appVersion.info =
                    getString(
                            R.string.speaker_settings_version_pattern,
                            context.packageManager.getPackageInfo(
                                    context.packageName,
                                    0
                            ).versionName
                    )
        }
        // Uses the user-visible Android release string, formatted through the same pattern as the
        // app and firmware versions.
        binding.phoneOsVersion.info =
                getString(
                        R.string.speaker_settings_version_pattern,
                        Build.VERSION.RELEASE
                )
        binding.speakerSerialNumberInfoView.setOnClickListener {
        }
        // Checks the dev tools flag again at click time, so the click does nothing while the flag
        // is off.
        binding.testCases.setOnSelectedListener {
            if (!App.instance.isDevToolsEnabled) return@setOnSelectedListener
            Intent(activity, TestCaseActivity::class.java).also {
                startActivity(it)
            }
        }


        // Dev-only rows follow App.instance.isDevToolsEnabled as read at view creation;
        // showEnableDevToolsSetting repeats these assignments to refresh them later.
        binding.speakerColorInfoView.visibility =
                if (App.instance.isDevToolsEnabled) View.VISIBLE else View.GONE
        binding.speakerTypeView.visibility =
                if (App.instance.isDevToolsEnabled) View.VISIBLE else View.GONE
        binding.speakerHardwareView.visibility =
                if (App.instance.isDevToolsEnabled) View.VISIBLE else View.GONE
        binding.testCases.visibility =
                if (App.instance.isDevToolsEnabled) View.VISIBLE else View.GONE
        binding.amazonSandbox.visibility =
                if (App.instance.isDevToolsEnabled) View.VISIBLE else View.GONE
        binding.serverType.visibility =
                if (App.instance.isDevToolsEnabled) View.VISIBLE else View.GONE
        binding.logSharing.visibility =
                if (App.instance.isDevToolsEnabled && false) View.VISIBLE else View.GONE

        // The sandbox switch, like the sounds switch, forwards the new state without reverting it;
        // showAmazonSandboxEnabled writes the value back.
        binding.amazonSandbox.setOnToggleListener { checked ->
            presenter?.onAmazonSandboxToggled(checked)
        }

        binding.serverType.setOnSelectedListener {
            presenter?.onServerTypeClicked()
        }
        binding.logSharing.setOnSelectedListener {
            presenter?.onShareLogsClicked()
        }

        binding.doubleUp.setOnClickListener {
            Timber.i("USER - Selected double up action")
            presenter?.onDoubleUpSelected()
        }

        // The overlay is not hidden here; hideTutorial runs only when the presenter calls
        // showStandbyTutorial(false).
        binding.closeTutorialButton.setOnClickListener {
            presenter?.onStandbyTutorialClosed()
        }
    }

    /**
     * Runs on every resume, not only the first, so the title and the alarm permission state are
     * refreshed each time the screen comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        (activity as? IMenuView)?.showActionBar(true)

        activity?.title = getString(R.string.speaker_settings_title)
        // Rechecking here lets the presenter see a permission that changed while the fragment was
        // in the background and then show or hide the dialog.
        presenter?.checkAlarmPermission()
    }

    override fun onStart() {
        super.onStart()
        // Registered in onStart and removed in onStop, so the receiver is active only while the
        // fragment is started. The pairing must be kept: unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        ContextCompat.registerReceiver(
            requireContext(),
            ramNotificationBroadcastReceiver,
            IntentFilter("ram_notification_is_showing_action"),
            ContextCompat.RECEIVER_EXPORTED
        )
    }

    override fun onStop() {
        super.onStop()
        // Mirror of the registration in onStart.
        requireContext().unregisterReceiver(ramNotificationBroadcastReceiver)
    }

    override fun showAmazonSandboxEnabled(enabled: Boolean) {
        binding.amazonSandbox.setChecked(enabled)
    }

    /**
     * Shows a toast, then recomputes the same dev-only visibilities as onViewCreated. It reads the
     * flag again, so the rows appear only if App.instance.isDevToolsEnabled is already true when
     * this is called.
     */
    override fun showEnableDevToolsSetting() {
        showInfoToast("Dev tools enabled")
        binding.speakerColorInfoView.visibility = if (App.instance.isDevToolsEnabled) View.VISIBLE else View.GONE
        binding.speakerTypeView.visibility = if (App.instance.isDevToolsEnabled) View.VISIBLE else View.GONE
        binding.speakerHardwareView.visibility =
            if (App.instance.isDevToolsEnabled) View.VISIBLE else View.GONE
        binding.testCases.visibility = if (App.instance.isDevToolsEnabled) View.VISIBLE else View.GONE
        binding.amazonSandbox.visibility = if (App.instance.isDevToolsEnabled) View.VISIBLE else View.GONE
        binding.serverType.visibility = if (App.instance.isDevToolsEnabled) View.VISIBLE else View.GONE
        binding.logSharing.visibility = if (App.instance.isDevToolsEnabled && false) View.VISIBLE else View.GONE
    }

    /**
     * Starts the music menu and sets a slide transition whose direction mirrors for right-to-left
     * layouts: in LTR the new screen slides in from the right and the old one out to the left.
     */
    override fun showMusicServices() {
        Timber.i("UI - Showing Music Services")

        // overridePendingTransition has to follow startActivity to apply to it; the cast below
        // requires the fragment's context to be an Activity.
        Intent(context, MusicMenuActivity::class.java).also {
            startActivity(it)
        }

        (context as Activity).overridePendingTransition(
                if (isLtr) {
                    R.anim.slide_in_from_right
                } else {
                    R.anim.slide_in_from_left
                },
                if (isLtr) {
                    R.anim.slide_out_to_left
                } else {
                    R.anim.slide_out_to_right
                },
        )
    }

    /**
     * The row shows exactly the name the presenter passes.
     */
    override fun showSpeakerName(name: String) {
        Timber.i("UI - Updated speaker name to: $name")
        binding.speakerNameAction.setInfo(name)
    }

    override fun showSpeakerSerialNumber(serialNumber: String) {
        Timber.i("UI - Updated speaker serial number: $serialNumber")
        binding.speakerSerialNumberInfoView.info = serialNumber
    }

    override fun showSpeakerColor(
            colorName: String,
            code: Int
    ) {
        Timber.i("UI - Updated speaker color: $colorName(0x${code.toString(16)})")
        // The code is printed in lowercase hex without padding, so colorName "Blue" with code 255
        // reads "Blue (0xff)", and code 0 reads "Blue (0x0)".
        binding.speakerColorInfoView.info = String.format(Locale.getDefault(), "%s (0x%s)", colorName, code.toString(16))
    }

    override fun showSpeakerType(typeName: String) {
        Timber.i("UI - Updated speaker type: $typeName")
        binding.speakerTypeView.info = typeName
    }

    override fun showSpeakerFirmware(version: String) {
        Timber.i("UI - Updated speaker firmware: $version")
        // Formatted with the same version pattern as the app and phone OS rows.
        binding.speakerFirmwareView.info = getString(R.string.speaker_settings_version_pattern, version)
    }

    override fun showSpeakerHardware(version: String) {
        Timber.i("UI - Updated speaker hardware: $version")
        binding.speakerHardwareView.info = version
    }

    /**
     * Together with the revert in the toggle listener, this is what makes the standby switch match
     * the speaker's state.
     */
    override fun showSpeakerStandbyMode(enable: Boolean) {
        Timber.i("UI - Updated speaker power saving mode: $enable")

        // Same icon rule as the toggle listener: a disabled state hides the icon, an enabled state
        // never brings it back.
        if (!enable && binding.standbyMode.isIconVisible) {
            binding.standbyMode.isIconVisible = false
        }

        binding.standbyMode.isChecked = enable
    }

    /**
     * Returns early while the stored dialog is still showing, so repeated presenter calls don't
     * stack copies. The button roles run against their labels: positive carries the cancel text
     * and the cancelled listener, negative carries the confirm text and the confirm listener. Each
     * callback dismisses the dialog before handing it to its listener object.
     */
    override fun showDisableStandbyModeDialog(shouldShowExtendedMessage: Boolean) {
        standByModeDialog?.apply {
            if (isShowing()) return
        }
        // With no context the field becomes null and nothing is shown.
        standByModeDialog =
                context?.let {
                    it.yesNoAlert {
                        title = getString(R.string.speaker_settings_setting_disable_standby_mode_dialog_title)
                        // The extended message is chosen only when the presenter asks for it.
                        message = if (shouldShowExtendedMessage) {
                                    getString(R.string.speaker_settings_setting_disable_standby_mode_dialog_message_extended)
                                } else {
                                    getString(R.string.speaker_settings_setting_disable_standby_mode_dialog_message)
                                }
                        cancellable = true
                        positive(
                                R.string.general_cancel,
                                false
                        ) {
                            this@SpeakerSettingsFragment.standByModeDialog?.dismiss()
                            DisableStandbyCancelledListener(this@SpeakerSettingsFragment).invoke(it)
                        }
                        negative(
                                R.string.speaker_settings_setting_disable_standby_mode_dialog_yes,
                                true
                        ) {
                            this@SpeakerSettingsFragment.standByModeDialog?.dismiss()
                            DisableStandbyModeConfirmListener(this@SpeakerSettingsFragment).invoke(it)
                        }
                        isBgTransparent = true
                    }
                }?.apply {
                    // Shown through childFragmentManager under STAND_BY_MODE_DIALOG_TAG, so it
                    // belongs to this fragment.
                    show(this@SpeakerSettingsFragment.childFragmentManager, STAND_BY_MODE_DIALOG_TAG)
                }
    }

    override fun showSpeakerSounds(enable: Boolean) {
        Timber.i("UI - Updated speaker sounds: $enable")

        binding.speakerSounds.setChecked(enable)
    }

    override fun showAlarmEnabled(enable: Boolean) {
        Timber.i("UI - Updated speaker alarm: $enable")
        // The row only shows an on or off label; the alarm details are not shown here.
        binding.alarmView.setInfo(
            getString(if (enable) R.string.general_on else R.string.general_off_mix_case)
        )
    }

    override fun showSpeakerLanguage(language: Language) {
        Timber.i("UI - Updated language: $language")
        // requireContext throws IllegalStateException if this is called while the fragment is
        // detached.
        binding.speakerLanguageAction.setInfo(language.getItsLocalisationName(requireContext()))
    }

    override fun showOneTouch(show: Boolean) {
        Timber.i("UI - Update one touch option. Show: $show")
        binding.oneTouch.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Does nothing when the host activity is not an IMenuView.
     */
    override fun showEmailEntry() {
        (activity as? IMenuView)?.showEmailEntry()
    }

    /**
     * Only closes the firmware available dialog; the standby, alarm permission and RAM dialogs
     * have their own close paths.
     */
    override fun hideAllDialogs() {
        firmwareAvailableDialog?.apply { if (isShowing()) dismiss() }
    }

    /**
     * Only sets visibility and text, so link, arrow, marker and hint keep whatever state an
     * earlier firmware call left.
     */
    override fun showCurrentFirmwareVersion(version: String) {
        Timber.i("UI - Flashing Firmware Version: $version")
        binding.firmwareVersionAction.apply {
            visibility = View.VISIBLE
            setInfo(
                    getString(
                            R.string.speaker_settings_setting_firmware_current_version,
                            version
                    )
            )
        }
    }

    /**
     * Unlike showCurrentFirmwareVersion, this also shows the separator, hides every extra part and
     * collapses the expandable content.
     */
    override fun showLastSeenFirmwareVersion(version: String) {
        Timber.i("UI - Flashing Firmware Version: $version")
        binding.fwVersionActionSeparator.visibility = View.VISIBLE
        binding.firmwareVersionAction.apply {
            visibility = View.VISIBLE
            setInfo(
                getString(R.string.speaker_settings_setting_firmware_current_version, version)
            )
            setLinkVisibility(View.GONE)
            setArrowIconVisibility(View.GONE)
            setMarkerVisibility(View.GONE)
            setHintVisibility(View.GONE)
            hideContent()
        }
    }

    /**
     * The expandable text is the new version line, a blank line and the "what's new" heading; the
     * patch notes follow after one more blank line only when they are not null or empty. With null
     * notes the content is just those two paragraphs. enabled decides whether the update link can
     * be tapped, and the hint stays hidden.
     */
    override fun showFirmwareAvailable(
            newVersion: String,
            patchNotes: String?,
            enabled: Boolean
    ) {
        Timber.i("UI - Firmware New Version: $newVersion")
        binding.fwVersionActionSeparator.visibility = View.VISIBLE
        binding.fwVersionActionSeparator.visibility = View.VISIBLE
        binding.firmwareVersionAction.visibility = View.VISIBLE
        val expandableContentBuilder = java.lang.StringBuilder()
                .append(
                        getString(
                                R.string.speaker_settings_settings_firmware_version_expandable_content_fw_version,
                                newVersion
                        )
                )
                .append("\n\n")
                .append(
                        getString(R.string.speaker_settings_settings_firmware_version_expandable_content_what_new)
                )

        // Empty notes are treated like null, so no trailing blank lines are added.
        if (!patchNotes.isNullOrEmpty()) {
            expandableContentBuilder.append("\n\n").append(
                    patchNotes
            )
        }
        binding.firmwareVersionAction.apply {
            setInfo(
                    getString(R.string.speaker_settings_setting_firmware_update_description)
            )
            setLink(getString(R.string.speaker_settings_setting_firmware_update))
            setLinkActive(enabled)
            setLinkVisibility(View.VISIBLE)
            setArrowIconVisibility(View.VISIBLE)
            setMarkerVisibility(View.VISIBLE)
            setHintVisibility(View.GONE)
            setExpandableContent(expandableContentBuilder.toString())
            binding.firmwareVersionAction.visibility = View.VISIBLE
        }
    }

    /**
     * Unlike showFirmwareAvailable, the link is always inactive and the hint is shown with the low
     * battery text. The expandable text uses a different string resource with no "what's new"
     * heading.
     */
    override fun showFirmwareBlockedByBatteryLevel(
            newVersion: String,
            patchNotes: String?
    ) {
        Timber.i("UI - Firmware Blocked By Battery Level")
        binding.fwVersionActionSeparator.visibility = View.VISIBLE
        binding.fwVersionActionSeparator.visibility = View.VISIBLE
        binding.firmwareVersionAction.visibility = View.VISIBLE
        val expandableContentBuilder =
                java.lang.StringBuilder()
                        .append(
                                getString(
                                        R.string.speaker_settings_settings_firmware_version_expandable_content,
                                        newVersion
                                )
                        )

        if (!patchNotes.isNullOrEmpty()) {
            // Notes get a "+ " prefix, so notes "Fixes" make the content end in a blank line
            // followed by "+ Fixes".
            expandableContentBuilder.append("\n\n+ ").append(
                            patchNotes
                    )
        }
        binding.firmwareVersionAction.apply {
            setInfo(
                    getString(R.string.speaker_settings_setting_firmware_update_description)
            )
            setLink(getString(R.string.speaker_settings_setting_firmware_update))
            setLinkActive(false)
            setLinkVisibility(View.VISIBLE)
            setArrowIconVisibility(View.VISIBLE)
            setMarkerVisibility(View.VISIBLE)
            setHintVisibility(View.VISIBLE)
            setHintText(
                    getString(R.string.speaker_settings_settings_firmware_low_battery)
            )
            setExpandableContent(
                    expandableContentBuilder.toString()
            )
            binding.firmwareVersionAction.visibility = View.VISIBLE
        }
    }

    /**
     * Only the confirm button gets a callback, which hands the dialog to the end party up
     * listener; with no activity nothing is shown.
     */
    override fun showFirmwareBlockedByXUPDialog() {
        activity?.let {
            it.yesNoAlert()  {
                titleId = R.string.speaker_settings_setting_firmware_end_party_up_title
                messageId = R.string.speaker_settings_setting_firmware_end_party_up_message
                positive(
                        R.string.speaker_settings_setting_firmware_end_party_up_cancel
                )
                negative(
                        R.string.speaker_settings_setting_firmware_end_party_up_confirm,
                        true
                ) {
                    FirmwareBlockedEndPartyUpListener(this@SpeakerSettingsFragment).invoke(it)
                }
            }
        }?.apply {
            show(
                this@SpeakerSettingsFragment.childFragmentManager,
                "FirmwareBlockedByXUP"
            )
        }
    }

    /**
     * isUpdateReady picks the message: whether the update is already ready to install.
     */
    override fun showFirmwareUpdateConfirmationDialog(isUpdateReady: Boolean) {
        // Only the OK button reaches the presenter; as in the other yes/no dialogs, the positive
        // slot holds cancel.
        activity
                ?.yesNoAlert {
                    titleId = R.string.speaker_settings_setting_firmware_update_now_title
                    messageId = if (isUpdateReady) R.string.speaker_settings_setting_firmware_update_now_ready_message
                            else R.string.speaker_settings_setting_firmware_update_now_message
                    positive(R.string.general_cancel)
                    negative(R.string.general_ok, true) {
                        presenter?.onFirmwareUpdateConfirmed()
                    }
                }
                ?.apply { show(this@SpeakerSettingsFragment.childFragmentManager, "FirmwareUpdateConfirmation") }
    }

    /**
     * Hides the whole row; the separator is left as it was.
     */
    override fun showFirmwareNotAvailable() {
        Timber.i("UI - Flashing Firmware not available")
        binding.firmwareVersionAction.visibility = View.GONE
    }

    /**
     * The info text joins the current version line and the plugin description with a blank line;
     * the link is active while arrow and marker stay hidden.
     */
    override fun showFirmwareNeedPlugin(version: String) {
        Timber.i("UI - Flashing Firmware Need Plugin")
        binding.firmwareVersionAction.apply {
            visibility = View.VISIBLE
            setInfo(
                    getString(
                            R.string.speaker_settings_setting_firmware_current_version,
                            version
                    ) + "\n\n" + getString(R.string.speaker_settings_setting_firmware_plugin_description)
            )
            setLink(getString(R.string.speaker_settings_setting_firmware_plugin_link))
            setLinkActive(true)
            setLinkVisibility(View.VISIBLE)
            setHintVisibility(View.GONE)
            setArrowIconVisibility(View.GONE)
            setMarkerVisibility(View.GONE)
        }
    }

    /**
     * Closes any earlier copy before building a new one. cancellable is false, so the user has to
     * pick a button; the yes button closes the dialog and then hands it to the confirm listener.
     */
    private fun showFirmwareAvailableDialog(newVersion: String) {
        firmwareAvailableDialog?.apply { if (isShowing()) dismiss() }
        firmwareAvailableDialog =
                activity?.let {
                    it.alert {
                        titleId = R.string.speaker_settings_setting_firmware_available_dialog_title
                        message = getString(
                                        R.string.speaker_settings_setting_firmware_available_dialog_message,
                                        newVersion
                                )
                        cancellable = false
                        positive(
                                R.string.speaker_settings_setting_firmware_available_dialog_yes
                        ) {
                            this@SpeakerSettingsFragment.firmwareAvailableDialog?.apply { if (isShowing()) dismiss() }
                            FirmwareAvailableConfirmListener(this@SpeakerSettingsFragment).invoke(it)
                        }
                        negative(
                                R.string.general_cancel
                        )
                    }
                }?.apply {
                    show(childFragmentManager, AlertDialogFragment.TAG)
                }
    }

    /**
     * Wraps the send intent in a system chooser titled "Email:", so the user picks the app.
     */
    override fun showInstructionsEmail() {
        val intent = Intent(Intent.ACTION_SEND, Uri.parse("mailto"))
        intent.type = "text/plain"
        startActivity(Intent.createChooser(intent, "Email:"))
    }

    /**
     * Returns early when the fragment has no view, because the binding rows below only exist while
     * the layout is inflated.
     */
    override fun enableSettings(enable: Boolean) {
        if (view == null) return

        // Help, double up, the dev rows and the email row are not touched here. The switches use
        // setSwitchActive and the firmware row uses isEnabled.
        binding.run {
            speakerNameAction.setActive(enable)
            speakerLanguageAction.setActive(enable)
            alarmView.setActive(enable)
            standbyMode.setSwitchActive(enable)
            speakerSounds.setSwitchActive(enable)
            firmwareVersionAction.isEnabled = enable
            oneTouch.setActive(enable)
            partyUp.setActive(enable)
        }
    }

    override fun showUpdatingLanguage(show: Boolean) {
        // not implemented
    }

    /**
     * Always shows the generic not-available text; OK only closes the dialog.
     */
    override fun showCantChangeLanguageError(errorCodeMessage: String) {
        context?.let {
            it.buildAlert(
                    getString(R.string.speaker_settings_language_error_not_available_title),
                    getString(R.string.speaker_settings_language_error_not_available_message)
            )
                    .setPositiveButton(R.string.general_ok) { dialog, _ -> dialog.dismiss() }
                    .show()
        }
    }

    /**
     * Neither button is given a callback here; each gets only its label and flag.
     */
    override fun showForgetSpeakerConfirmationView() {
        activity
                ?.yesNoAlert {
                    titleId = R.string.speaker_settings_setting_forget_speaker_dialog_title
                    messageId = R.string.speaker_settings_setting_forget_speaker_dialog_message
                    positive(
                            R.string.speaker_settings_setting_forget_speaker_dialog_yes,
                            false
                    )
                    negative(
                            R.string.speaker_settings_setting_forget_speaker_dialog_no,
                            true
                    )
                }
                ?.apply {
                    show(
                            this@SpeakerSettingsFragment.childFragmentManager,
                            "ForgetSpeakerConfirmationView"
                    )
                }
    }

    /**
     * Anchored to the activity's content view, with the message TextView looked up by id and
     * restyled before showing; skipped when detached.
     */
    override fun showSpeakerUnavailable() {
        activity?.let { activity ->
            Snackbar.make(
                        activity.contentView,
                        R.string.speaker_settings_unavailable_snack_bar_description,
                        Snackbar.LENGTH_SHORT
                )
                    .apply {
                        TextViewCompat.setTextAppearance(
                                view.findViewById(R.id.snackbar_text),
                                R.style.Text_Snackbar
                        )
                    }
                    .run {
                        show()
                    }
        }
    }

    /**
     * Double up and party up are mutually exclusive: show = true shows double up and hides party
     * up, and false does the reverse.
     */
    override fun showDoubleUp(show: Boolean) {
        binding.doubleUp.visibility = if (show) View.VISIBLE else View.GONE
        binding.partyUp.visibility = if (show) View.GONE else View.VISIBLE
    }

    override fun showSpeakerLanguagesScreen() {
        (activity as? IMenuView)?.showSpeakerLanguages()
    }

    /**
     * Once the field is set, later calls return until hideAlarmPermissionDialog clears it. The
     * builder flags turn off auto dismiss, dismiss on stop and cancelling, and the field is reset
     * only through hideAlarmPermissionDialog.
     */
    override fun showAlarmPermissionDialog(speakerName: String) {
        if (alarmPermissionDialog != null) {
            return
        }

        // requireContext throws if this runs while the fragment is detached.
        alarmPermissionDialog = requireContext().alert {
                    titleId = R.string.alarm_permission_title
                    message = getString(R.string.alarm_permission_message, speakerName)
                    negative(
                            R.string.alarm_permission_button_negative
                    ) {
                        AlarmPermissionDisableListener(this@SpeakerSettingsFragment).invoke(it)
                    }
                    positive(
                            R.string.general_settings
                    ) {
                        AlarmPermissionSettingsListener(this@SpeakerSettingsFragment).invoke(it)
                    }
                    themeStyle = R.style.AllertDialog_Light
                    dismissOnStop = false
                    autoDismiss = false
                    cancellable = false
                }
                .apply { show(this@SpeakerSettingsFragment.childFragmentManager, ALARM_PERMISSION_DIALOG_TAG) }
    }

    override fun hideAlarmPermissionDialog() {
        // dismissAllowingStateLoss also works after the fragment's state is saved; the field is
        // cleared so the next show can open a fresh dialog.
        alarmPermissionDialog?.dismissAllowingStateLoss()
        alarmPermissionDialog = null
    }

    /**
     * A property, so it exists from construction and onStart can register it. The intent's
     * contents are ignored: any matching broadcast just asks the presenter to recheck.
     */
    private val ramNotificationBroadcastReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                presenter?.checkRamPopupAndTutorial()
            }
        }

    override fun shareCompressedLogFile(zip: Uri) {
        // Offers one zip file through the system share chooser with the archive type.
        ShareCompat.IntentBuilder(requireContext())
            .setType("application/zip")
            .setChooserTitle("Share log file with")
            .setStream(zip).startChooser()
    }

    override fun shareLogFiles(files: List<Uri>) {
        // ShareCompat switches to a multi-send intent when more than one stream is added; an empty
        // list opens the chooser with no attachment.
        ShareCompat.IntentBuilder(requireContext())
            .setType("text/*")
            .setChooserTitle("Share log file with")
            .apply {
                files.forEach {
                    addStream(it)
                }
            }.startChooser()
    }

    override fun showLoggingError(message: String) {
        showInfoToast(message)
    }

    override fun showStandbyTutorial(show: Boolean) {
        if (show) {
            // Passes the standby row to frame and its inner toggle view, so the tooltip's triangle
            // can line up with it.
            showTutorialForView(binding.standbyMode, binding.standbyMode.findViewById(R.id.toggleView))
        } else {
            hideTutorial()
        }
    }

    private fun showTutorialForView(view: View, triangleToCenterView: View) {
        // Delayed by 50 ms, so the row's bottom and the view widths read below come from a
        // finished layout; before layout they are 0.
        binding.root.safePostDelayed(this, 50L) {
            // Scrolls until the row's bottom meets the viewport's bottom: row bottom 1800 with
            // viewport height 1200 scrolls to 600. A row already on the first screen gives a
            // negative target, which ScrollView clamps to the top.
            binding.scrollview.smoothScrollTo(
                0,
                view.bottom - binding.scrollview.height
            )
            (binding.tutorialBackgroundMaskTop.layoutParams as ConstraintLayout.LayoutParams).apply {
                // The top mask ends at the row's top, the bottom mask starts at its bottom and the
                // middle mask covers its height, so together they frame the row. Constraints by id
                // only work when the row shares the masks' ConstraintLayout.
                bottomToTop = view.id
            }

            (binding.tutorialBackgroundMaskBottom.layoutParams as ConstraintLayout.LayoutParams).apply {
                topToBottom = view.id
            }

            (binding.tutorialBackgroundMaskMiddle.layoutParams as ConstraintLayout.LayoutParams).apply {
                topToTop = view.id
                bottomToBottom = view.id
            }

            binding.tutorialBackgroundMaskTop.isVisible = true
            binding.tutorialBackgroundMaskBottom.isVisible = true
            binding.tutorialBackgroundMaskMiddle.isVisible = true

            // The title mask and the tinted status and navigation bars extend the dim beyond the
            // fragment; hideTutorial restores them.
            activity?.let {
                (it as? IMenuView)?.showTitleMask(true)
                (it as? BaseActivity<*>)?.setNavigationBarColor(
                    ContextCompat.getColor(
                        it,
                        R.color.black_20_percent
                    )
                )
                (it as? BaseActivity<*>)?.setStatusBarColor(
                    ContextCompat.getColor(
                        it,
                        R.color.black_20_percent
                    )
                )
            }
            (binding.tutorialContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
                // Places the tooltip bubble directly above the highlighted row.
                bottomToTop = view.id
            }

            (binding.tooltipTriangle.layoutParams as ConstraintLayout.LayoutParams).apply {
                // Offsets the triangle from the right edge by half the toggle's width minus half
                // its own layout width: a 120 px toggle and a 40 px triangle give a 40 px margin.
                rightMargin = (triangleToCenterView.width / 2) - (width / 2)
            }

            binding.tutorialContainer.isVisible = true
        }
    }

    /**
     * Undoes showTutorialForView; the layout params are left as they are because the next show
     * sets them again.
     */
    private fun hideTutorial() {
        binding.tutorialBackgroundMaskTop.isVisible = false
        binding.tutorialBackgroundMaskBottom.isVisible = false
        binding.tutorialBackgroundMaskMiddle.isVisible = false
        binding.tutorialContainer.isVisible = false
        activity?.let {
            (it as? IMenuView)?.showTitleMask(false)
            (it as? BaseActivity<*>)?.setStatusBarColor(
                ContextCompat.getColor(it, R.color.bg_gray)
            )
            (it as? BaseActivity<*>)?.setNavigationBarColor(
                ContextCompat.getColor(it, R.color.bg_gray)
            )
        }
    }

    /**
     * Same guard as the alarm dialog: one RAM dialog at a time until hideRamDialog clears the
     * field.
     */
    override fun showRamDialog(type: RamPopupType) {
        if (ramDialog != null) {
            return
        }

        ramDialog = requireContext().alert(ramDialogAction(type))
            .apply { show(this@SpeakerSettingsFragment.childFragmentManager, STAY_IN_CONTROL_DIALOG_TAG) }
    }

    /**
     * Returns a builder block instead of building the dialog, so alert applies it. The two inline
     * types report their own type back to the presenter when OK is pressed.
     */
    private fun ramDialogAction(type: RamPopupType): (AlertBuilder.() -> Unit) = {
        when (type) {
            RamPopupType.NoControl -> {
                titleId = R.string.popup_no_control_title
                message = getString(R.string.popup_no_control_body)
                positive(
                    R.string.general_ok
                ) { presenter?.onRamDialogPositiveButtonClicked(type) }
            }

            RamPopupType.StopsTracking -> {
                titleId = R.string.popup_stops_tracking_title
                message = getString(R.string.popup_stops_tracking_body)
                positive(
                    R.string.general_ok
                ) { presenter?.onRamDialogPositiveButtonClicked(type) }
            }

            // The standby prompts with their own layouts answer through the RAM dialog buttons.
            else -> RamDialogBuilder(type, this@SpeakerSettingsFragment).invoke(this)
        }
    }

    override fun hideRamDialog() {
        // Clears the field so a later showRamDialog is not blocked.
        ramDialog?.dismissAllowingStateLoss()
        ramDialog = null
    }

    /**
     * While the tutorial is up the back press is consumed, so the close button is the only way out
     * of it.
     */
    override fun onBackPressed(): Boolean {
        if (binding.tutorialContainer.isVisible) {
            return true
        }
        return super.onBackPressed()
    }

    companion object {
        /**
         * Tags for dialogs added to childFragmentManager; each is used by one show call above.
         */
        const val STAND_BY_MODE_DIALOG_TAG = "disableStandbyModeDialogTag"
        const val ALARM_PERMISSION_DIALOG_TAG = "SpeakerSettingsAlarmPermissionDialogTag"
        const val STAY_IN_CONTROL_DIALOG_TAG = "SpeakerSettingsStayInControlTag"

        const val DEV_TOOLS_CLICK_COUNTER = 15

        @JvmStatic
        fun newInstance(): SpeakerSettingsFragment {
            return SpeakerSettingsFragment()
        }
    }
}
