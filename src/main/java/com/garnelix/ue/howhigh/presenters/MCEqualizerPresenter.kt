/*
 * Drives a speaker's equalizer screen by reading the active device's custom EQ, smart EQ and
 * outdoor state into the view, and by writing band edits back to the device. One mutable
 * EQProfile, currentProfile, holds the bands on screen. Stored presets from EQPresetStorage are
 * compared with it by equality to decide whether the view shows a preset name or the custom-EQ
 * state. Device reads and writes are Rx streams moved off the main thread by
 * applyBackgroundTaskSchedulers and bound to the visible lifecycle by subscribeToVisibleLifecycle.
 * update must run, from onStart or onDeviceConnected, before band writes reach a device, because
 * it creates eqUpdater and starts loading eqProfileProvider.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.boom.core.eq.EQPreset
import com.garnelix.ue.boom.core.eq.EQPresetStorage
import com.garnelix.ue.boom.core.eq.EQProfileProviderFactory
import com.garnelix.ue.boom.core.eq.EqualizerProfile
import com.garnelix.ue.boom.core.eq.IEQProfileProvider
import com.garnelix.ue.boom.core.utils.ValueUpdater
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.cpp.device.CPPDevice
import com.garnelix.ue.centurion.cpp.devicedata.EQInfo
import com.garnelix.ue.centurion.cpp.devicedata.SmartEQInfo
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.eq.EQProfile
import com.garnelix.ue.centurion.eq.EQSetting
import com.garnelix.ue.centurion.grouping.GroupingManager
import com.garnelix.ue.centurion.grouping.inerfaces.IGroupingController
import com.garnelix.ue.centurion.grouping.utils.isEnabled
import com.garnelix.ue.centurion.grouping.xup.base.BaseXupController
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.centurion.xup.BroadcastAudioOptions
import com.garnelix.ue.centurion.xup.BroadcastConfiguration
import com.garnelix.ue.centurion.xup.BroadcastState
import com.garnelix.ue.howhigh.analytics.AnalyticsManager
import com.garnelix.ue.howhigh.contract.IMCEqualizerPresenter
import com.garnelix.ue.howhigh.contract.IMCEqualizerView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.DisplayMCSmartEQTutorialEvent

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import timber.log.Timber

/**
 * Presenter for the multi-custom equalizer screen; device, address and view are used here but are
 * not declared in this class, and deviceManager is only handed to ActiveDeviceDependedPresenter.
 */
class MCEqualizerPresenter(
        deviceManager: DeviceManager,
        private val groupingManager: GroupingManager,
        private val eqRepository: EQPresetStorage,
        private val userPrefs: UserPrefs
) :
        ActiveDeviceDependedPresenter<IMCEqualizerView>(deviceManager),
        IMCEqualizerPresenter {
    /**
     * Set when onModeSelected applies a predefined mode successfully, and cleared again by
     * sendEQSavedEvent once a preset is saved.
     */
    private var selectedModeName: EQSetting? = null

    /**
     * Both flags are recomputed by update for each CPPDevice, and they decide which feature
     * switches the view shows.
     */
    private var smartEQSupported = false
    private var outdoorEQSupported = false

    /**
     * Assigned asynchronously when the provider stream started in update emits; onModesClicked
     * checks isInitialized, but onModeSelected reads it directly.
     */
    lateinit var eqProfileProvider : IEQProfileProvider

    /**
     * This is always the same object: edits, resets and setAsCurrentProfile overwrite its five
     * fields in place. All zeros counts as the flat profile.
     */
    private val currentProfile = EQProfile(0, 0, 0, 0, 0)

    /**
     * A null value means the bands on screen are not tied to a stored preset.
     */
    private var currentSavedProfile: EQPreset? = null

    /**
     * True only for non-flat bands that differ from the selected preset. For example, with no
     * preset selected and bass 3, the comparison is against null, so the result is true; with all
     * bands 0 it is false.
     */
    private val profileWasEdited: Boolean
        get() = !isCurrentProfileFlat() && currentProfile != currentSavedProfile?.profile

    /**
     * Recreated on every update, so writes go to the most recently updated device; setCustomEQ
     * skips writing until it exists.
     */
    internal lateinit var eqUpdater: ValueUpdater<EQProfile>
    /**
     * The setter pushes each new value to the view, but while Party Up broadcasting is on, the
     * switch is shown off whatever value.on says.
     */
    private var smartEQInfo = SmartEQInfo(false, SmartEQInfo.CustomEQSupport.UNKNOWN, SmartEQInfo.TemporaryOverride.UNKNOWN, 0, 0)
        set(value) {
            field = value
            view?.setSmartEQ(if (isPartyUpOn()) {
                false
            } else {
                value.on
            })
        }
    /**
     * The setter mirrors every assignment to the view's outdoor switch.
     */
    private var outdoorEQEnabled = false
        set(value) {
            field = value
            view?.setOutdoorMode(value)
        }

    /**
     * Sets the slider range, loads state for an already active device, and posts the tutorial
     * event on each start while the shown flag is false; the flag is never set in this class.
     */
    override fun onStart() {
        super.onStart()

        view?.setMaxValue(EQ_MAX_VALUE, EQ_LABEL_MAX_VALUE)

        device?.let {
            update(it)
        }

        if (userPrefs.isMCSmartEQTutorialShown.not()) {
            AppEventBus.post(DisplayMCSmartEQTutorialEvent())
        }
    }

    override fun onSmartEQTutorialClicked() {
        // show SmartEQ Tutorial
        AppEventBus.post(DisplayMCSmartEQTutorialEvent())
    }

    /**
     * Returns false whenever any link is missing: no device, no controller for its address, a
     * controller that is not an IGroupingController, or a null broadcaster state.
     */
    override fun isPartyUpOn() =
            device?.let {
                (groupingManager.getController(it.address) as? IGroupingController)?.broadcasterState?.isEnabled() ?: false
            } ?: false

    /**
     * Acts only when the address maps to a BaseXupController. It turns broadcasting off with the
     * DOUBLE_UP audio option and reports true to the view on completion or false on error.
     */
    override fun endPartyUp() {
        device?.let {
            (address?.let { deviceAddress -> groupingManager.getController(deviceAddress) } as? BaseXupController)?.let { controller ->
                subscribeToVisibleLifecycle(
                        controller
                            .setBroadcastMode(BroadcastConfiguration(BroadcastState.DISABLE, BroadcastAudioOptions.DOUBLE_UP))
                            .applyBackgroundTaskSchedulers()
                            .subscribe(
                                    Action {
                                        view?.onPartyUpStatusChange(true)
                                    },
                                    Consumer {
                                        view?.onPartyUpStatusChange(false)
                                    }
                            ))
            }
        }
    }

    /**
     * Order matters: eqUpdater is bound to this device first, so band writes made while the later
     * reads are pending still target it.
     */
    private fun update(device: Device) {
        eqUpdater = ValueUpdater(operationProvider = { device.setCustomEQ(it) })

        if (device is CPPDevice) {
            smartEQSupported = device.isFeatureSupported(Features.SmartEQ.id)
            // Forced to false, so the outdoor switch is hidden and updateOutdoorEQ is not reached
            // from here.
            outdoorEQSupported = false
            view?.apply {
                showSmartEQFeature(smartEQSupported)
                showOutdoorEQFeature(outdoorEQSupported)
            }
            if (smartEQSupported) {
                updateSmartEQ(device)
            }

            if(outdoorEQSupported) {
                updateOutdoorEQ(device)
            }

            updateCustomEQ(device)
        }
        // Runs for any Device type, not only CPPDevice; its error handler is empty, so a failure
        // leaves eqProfileProvider unset.
        subscribeToVisibleLifecycle(
            EQProfileProviderFactory().getEQProfileProvider(device)
            .applyBackgroundTaskSchedulers()
            .subscribe(Consumer {
                eqProfileProvider = it
            }, {}))
    }

    /**
     * Each emission goes through the smartEQInfo setter, which refreshes the view; errors are only
     * logged.
     */
    private fun updateSmartEQ(device: CPPDevice) {
        subscribeToVisibleLifecycle(
            device.getSmartEQState()
                .applyBackgroundTaskSchedulers()
                .subscribe(
                    Consumer { smartEQInfo = it },
                    Consumer { Timber.w(it, "Error while fetching MC smart EQ state and custom settings") }
                )
        )
    }

    /**
     * Each emitted state goes through the outdoorEQEnabled setter and reaches the view.
     */
    private fun updateOutdoorEQ(device: CPPDevice) {
        subscribeToVisibleLifecycle(
                device.getOutdoorMode()
                        .applyBackgroundTaskSchedulers()
                        .subscribe(
                                Consumer { outdoorEQEnabled = it },
                                Consumer { Timber.w(it, "Error while fetching MC outdoor EQ state and custom settings") }
                        )
        )
    }

    /**
     * Each profile the device reports is passed to onEQInfoUpdated, which syncs currentProfile and
     * the preset/custom display.
     */
    private fun updateCustomEQ(device: CPPDevice) {
        subscribeToVisibleLifecycle(
                device.getCustomEQ()
                        .applyBackgroundTaskSchedulers()
                        .subscribe(
                                Consumer {
                                    onEQInfoUpdated(it)
                                },
                                Consumer { e ->
                                    Timber.w(e, "Error while fetching MC EQ custom settings")
                                }
                        )
        )
    }

    /**
     * Local state and the view change only after the device confirms the write; on failure, the
     * switch state in this presenter is left unchanged. Devices other than CPPDevice are ignored.
     */
    override fun onOutdoorToggled(outdoor: Boolean) {
        device?.let {
            if (it is CPPDevice) {
                subscribeToVisibleLifecycle(
                        it.setOutdoorMode(outdoor)
                                .applyBackgroundTaskSchedulers()
                                .subscribe(
                                        Action {
                                            outdoorEQEnabled = outdoor
                                            Timber.d("Outdoor state set to $outdoor successfully")
                                        },
                                        Consumer {
                                            Timber.d("Outdoor state set failed")
                                        }
                                )
                )
            }
        }
    }

    /**
     * Copies the reported bands, then picks the first stored preset with equal bands. If none
     * matches, currentSavedProfile keeps its earlier value, so profileWasEdited compares against
     * that earlier preset.
     */
    private fun onEQInfoUpdated(eqProfile: EQProfile) {
        setAsCurrentProfile(eqProfile)

        eqRepository.multiCustomSupportedPresets
                .find { it.profile == eqProfile }
                ?.also {
                    currentSavedProfile = it
                    view?.showProfileName(it.name)
                    view?.showSavedPresetState()
                    view?.updateBands(it.profile.bass, it.profile.midBass, it.profile.mid, it.profile.midTreble, it.profile.treble)
                }
                ?: run {
                    view?.showCustomEQName()
                    view?.showCustomEQState(profileWasEdited)
                    view?.updateBands(currentProfile.bass, currentProfile.midBass, currentProfile.mid, currentProfile.midTreble, currentProfile.treble)
                }
    }

    /**
     * Updates currentProfile in place, then either shows the saved-preset state or recomputes the
     * edited state. Every path issues exactly one setCustomEQ call, because the also branch writes
     * and returns early.
     */
    override fun onBandsUpdated(bass: Int, midBass: Int, mid: Int, midTreble: Int, treble: Int) {
        currentProfile.apply {
            this.bass = bass
            this.midBass = midBass
            this.mid = mid
            this.midTreble = midTreble
            this.treble = treble
        }

        // The saved state is shown only when the bands match a stored preset and some preset is
        // already selected; currentSavedProfile is not switched to the matching preset. If view is
        // null, let yields null, so the run branch and the final write run instead.
        eqRepository.multiCustomSupportedPresets.find { it.profile == currentProfile }
                ?.takeIf { currentSavedProfile != null }
                ?.let {
                    // current profile matches a saved preset
                    view?.showSavedPresetState()
                }
                ?.also {
                    setCustomEQ(bass, midBass, mid, midTreble, treble)
                    return
                }
                ?: run {
                    view?.showCustomEQState(profileWasEdited)
                }
        setCustomEQ(bass, midBass, mid, midTreble, treble)
    }

    /**
     * Before update has created eqUpdater, edits stay local and nothing is sent to the device.
     */
    private fun setCustomEQ(bass: Int, midBass: Int, mid: Int, midTreble: Int, treble: Int){
        if(::eqUpdater.isInitialized) {
            eqUpdater.setValue(EQProfile(bass, midBass, mid, midTreble, treble))
        }
    }

    override fun onDropDownClicked() {
        view?.showCustomPresetList()
    }

    /**
     * Clearing the preset and zeroing the bands makes profileWasEdited false, and then the flat
     * profile is pushed to the device and the view.
     */
    override fun onCustomEqClicked() {
        currentSavedProfile = null
        resetCurrentProfile()

        view?.showCustomEQState(profileWasEdited)
        view?.showCustomEQName()

        selectCustomPreset(currentProfile)
    }

    /**
     * currentProfile is left as it is here; selectCustomPreset only writes the preset's bands to
     * the device and the view.
     */
    override fun onSavedPresetSelected(preset: EQPreset) {
        currentSavedProfile = preset
        view?.showProfileName(preset.name)
        view?.showSavedPresetState()
        selectCustomPreset(preset.profile)
    }

    override fun onModesClicked() {
        if (::eqProfileProvider.isInitialized) {
            view?.showModesDialog(eqProfileProvider.eqProfiles, eqProfileProvider)
        }
    }

    /**
     * index must be valid for eqProfiles, and the entry must be an EqualizerProfile, or this
     * throws. Local bands, mode name and view change only after the device accepts setEQ.
     */
    override fun onModeSelected(index: Int) {
        currentSavedProfile = null

        val profile = (eqProfileProvider.eqProfiles[index] as EqualizerProfile)

        device?.let {
            if (it is CPPDevice) {
                subscribeToVisibleLifecycle(
                    it.setEQ(EQInfo(profile.setting, EQProfile(
                        profile.eqProfile.bass,
                        profile.eqProfile.midBass,
                        profile.eqProfile.mid,
                        profile.eqProfile.midTreble,
                        profile.eqProfile.treble
                    )))
                        .applyBackgroundTaskSchedulers()
                        .subscribe(
                            Action {
                                setAsCurrentProfile(profile.eqProfile)
                                selectedModeName = profile.setting
                                view?.showCustomEQState(profileWasEdited)
                                view?.updateBands(
                                    profile.eqProfile.bass,
                                    profile.eqProfile.midBass,
                                    profile.eqProfile.mid,
                                    profile.eqProfile.midTreble,
                                    profile.eqProfile.treble
                                )
                            },
                            Consumer { e ->
                                Timber.w(e, "Fails set EQ")
                            }
                        )
                )
            }
        }
    }

    /**
     * If the current bands already equal a stored preset, only the exists dialog appears;
     * otherwise the save form opens, prefilled with the selected preset's name or with null.
     */
    override fun onSaveClicked() {
        eqRepository.multiCustomSupportedPresets
                .find { it.profile == currentProfile }
                ?.also {
                    view?.showProfileExistsDialog(it.name)
                    return
                }
        view?.showPresetSaving(currentSavedProfile?.name)
    }

    /**
     * Does nothing when no preset is selected.
     */
    override fun onDeleteClicked() {
        currentSavedProfile?.also {
            view?.showDeletePresetConfirmationDialog(it.name)
        }
    }

    override fun onCancelClicked() {
        view?.hidePresetSaving()
        view?.showCustomEQState(profileWasEdited)
        updateActionBarState()
    }

    /**
     * Restores the selected preset's bands or the flat profile, writes them, then re-runs
     * onEQInfoUpdated to pick the label. For example, if preset A has bass 4 and the user moved it
     * to 7, reset sets 4 again, matches A and shows the saved state.
     */
    override fun onResetClicked() {
        if (currentSavedProfile != null) {
            setAsCurrentProfile(currentSavedProfile!!.profile)
        } else {
            resetCurrentProfile()
        }

        selectCustomPreset(currentProfile)
        onEQInfoUpdated(currentProfile)
    }

    /**
     * The duplicate check ignores case, so "Rock" blocks "rock". A name equal to defaultName, also
     * ignoring case, is neither saved nor closes the form. The dialog branch is taken only while a
     * view is attached.
     */
    override fun onSavePresetClicked(name: String, defaultName: String) {
        val sameNameProfile = eqRepository.multiCustomSupportedPresets.firstOrNull {
            it.name.equals(
                name,
                true
            )
        }
        if (sameNameProfile != null && view != null) {
            view?.showCustomNameAlreadyExistsDialog(name)
        } else {
            if (name.equals(defaultName, true).not()) {
                saveAndShowCustomPreset(name)
                view?.hidePresetSaving()
            }
        }
    }

    /**
     * Saves with overwrite, replacing the stored preset with this exact name before adding the new
     * one.
     */
    override fun onOverwritePresetClicked(name: String) {
        saveAndShowCustomPreset(name, true)
        view?.hidePresetSaving()
    }

    /**
     * Removes the selected preset by equality and writes back the whole list; with no preset
     * selected, the list is stored unchanged. The screen then falls back to the flat custom EQ.
     */
    override fun onDeletePresetConfirmed() {
        val savedProfiles = eqRepository.multiCustomSupportedPresets.toMutableList()
        savedProfiles.remove(currentSavedProfile)
        eqRepository.multiCustomSupportedPresets = savedProfiles

        view?.showCustomEQName()
        view?.showCustomEQState(false)
        resetCurrentProfile()
        selectCustomPreset(currentProfile)
        currentSavedProfile = null

        updateActionBarState()
    }

    override fun onActionBarSet() {
        updateActionBarState()
    }

    /**
     * The preset dropdown is offered only while at least one preset is stored.
     */
    private fun updateActionBarState() {
        view?.showProfilesDropdown(eqRepository.multiCustomSupportedPresets.isNotEmpty())
    }

    override fun onDeviceConnected(device: Device) {
        super.onDeviceConnected(device)
        update(device)
    }

    /**
     * Losing the device closes the screen rather than leaving stale EQ state on it.
     */
    override fun onDeviceDisconnected(device: Device) {
        super.onDeviceDisconnected(device)
        view?.close()
    }

    override fun onSmartEQToggled(checked: Boolean) {
        setSmartEQState(checked)
    }

    override fun onCloseClicked() {
        view?.close()
    }

    /**
     * Resuming without an active device closes the screen.
     */
    override fun onViewResumed() {
        if (device == null) {
            view?.close()
        }
    }

    /**
     * Flat means every band byte returned by getBands is zero.
     */
    private fun isCurrentProfileFlat() =
            currentProfile.getBands().all { it == 0.toByte() }

    /**
     * Writes the given bands to the device and the sliders without touching currentProfile or
     * currentSavedProfile.
     */
    private fun selectCustomPreset(profile: EQProfile) {
        setCustomEQ(profile.bass, profile.midBass, profile.mid, profile.midTreble, profile.treble)
        view?.updateBands(profile.bass, profile.midBass, profile.mid, profile.midTreble, profile.treble)
    }

    /**
     * Copies the bands into a fresh EQProfile because currentProfile is mutated in place, and
     * storing it directly would make the preset follow later edits.
     */
    private fun saveAndShowCustomPreset(name: String, overwrite: Boolean = false) {
        val savedProfiles = eqRepository.multiCustomSupportedPresets.toMutableList()

        if (overwrite) {
            savedProfiles.find { it.name == name }?.also { savedProfiles.remove(it) }
        }

        EQPreset(name, EQProfile(
                bass = currentProfile.bass,
                midBass = currentProfile.midBass,
                mid = currentProfile.mid,
                midTreble = currentProfile.midTreble,
                treble = currentProfile.treble
        )).also {
            savedProfiles.add(it)
            eqRepository.multiCustomSupportedPresets = savedProfiles
            currentSavedProfile = it
            view?.showProfileName(it.name)
            view?.showSavedPresetState()
            updateActionBarState()
            sendEQSavedEvent()
        }
    }

    /**
     * Only clears selectedModeName, and only if a mode was applied since the last save.
     */
    private fun sendEQSavedEvent() {
        if (selectedModeName != null) {
            // remove selected mode for next saving
            selectedModeName = null
        }
    }

    /**
     * Zeroes the shared profile in place, which makes isCurrentProfileFlat true and
     * profileWasEdited false.
     */
    private fun resetCurrentProfile() {
        currentProfile.apply {
            bass = 0
            midBass = 0
            mid = 0
            midTreble = 0
            treble = 0
        }
    }

    /**
     * Copies field by field so currentProfile stays a separate object from the given profile.
     */
    private fun setAsCurrentProfile(profile: EQProfile) {
        currentProfile.apply {
            bass = profile.bass
            midBass = profile.midBass
            mid = profile.mid
            midTreble = profile.midTreble
            treble = profile.treble
        }
    }

    /**
     * Only CPPDevice targets are written. On success, the stored state, the debug log and the
     * analytics event follow the requested value.
     */
    private fun setSmartEQState(checked: Boolean) {
        device?.let {
            if (it is CPPDevice) {
                subscribeToVisibleLifecycle(
                        it.setSmartEQState(checked)
                                .applyBackgroundTaskSchedulers()
                                .subscribe(
                                        Action {
                                            // Changing on in place bypasses the smartEQInfo
                                            // setter, so the view is not pushed the value again
                                            // here.
                                            smartEQInfo.on = checked
                                            Timber.d("SmartEQ state set to $checked successfully")
                                            AnalyticsManager.adaptiveEQToggled(checked)
                                        },
                                        Consumer {
                                            Timber.d("SmartEQ state set failed")
                                        }
                                )
                )
            }
        }
    }

    companion object {
        /**
         * Both values are passed to the view's setMaxValue in onStart, as the slider maximum and
         * the label maximum.
         */
        private const val EQ_MAX_VALUE = 128
        private const val EQ_LABEL_MAX_VALUE = 10
    }
}
