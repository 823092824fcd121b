/*
 * Drives an equalizer screen for the active audio device: it reads the device's EQ setting, band
 * values and type, merges built-in presets from a profile provider with custom presets kept in
 * `EQPresetStorage` into one `presets` list, and pushes that list, a selected index and a view
 * mode to the view. Loading runs as a chain: `fetchEqProfileProvider`, then
 * `onEqProfileProviderUpdated`, then `updateFromDevice`, then `handleDeviceEq`. Each step
 * subscribes only after the previous one succeeds, and each is bound to the visible lifecycle.
 * User actions move `viewMode` between view and edit states, write to storage and apply EQ to the
 * device. Three pieces of shared state tie this together: `deviceProfile` (what the device is
 * believed to play), `customProfile` (the bands being edited) and `viewMode`. Storage works in one
 * of two ways: a list of named custom presets (multi-custom), or a single custom preset per
 * device, keyed by its address (one-custom).
 */
package com.garnelix.ue.howhigh.presenters

import android.content.Context
import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import com.garnelix.ue.boom.core.centurion.activeDeviceRecord
import com.garnelix.ue.boom.core.centurion.isFeatureSupported
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.boom.core.chronicler.edit
import com.garnelix.ue.boom.core.eq.EQPreset
import com.garnelix.ue.boom.core.eq.EQPresetStorage
import com.garnelix.ue.boom.core.eq.EQProfileProviderFactory
import com.garnelix.ue.boom.core.eq.EqualizerProfile
import com.garnelix.ue.boom.core.eq.IEQProfileProvider
import com.garnelix.ue.boom.core.eq.getProfileName
import com.garnelix.ue.boom.core.utils.ValueUpdater
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.cpp.device.CPPDevice
import com.garnelix.ue.centurion.cpp.devicedata.SmartEQInfo
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.notificate.notification.BroadcastModeChangeEvent
import com.garnelix.ue.centurion.cpp.notificate.notification.EQChangedEvent
import com.garnelix.ue.centurion.cpp.notificate.notification.SmartEQStateChangeEvent
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.eq.EQProfile
import com.garnelix.ue.centurion.eq.EQSetting
import com.garnelix.ue.centurion.features.Feature
import com.garnelix.ue.centurion.grouping.GroupingManager
import com.garnelix.ue.centurion.grouping.constants.GroupingReceiverState
import com.garnelix.ue.centurion.grouping.utils.isEnabled
import com.garnelix.ue.centurion.grouping.xup.base.BaseXupController
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.centurion.utils.isLegacy
import com.garnelix.ue.centurion.xup.BroadcastAudioOptions
import com.garnelix.ue.centurion.xup.BroadcastConfiguration
import com.garnelix.ue.centurion.xup.BroadcastState
import com.garnelix.ue.howhigh.analytics.AnalyticsManager
import com.garnelix.ue.howhigh.analytics.performance.PerformanceManager
import com.garnelix.ue.howhigh.contract.IEqualizerRDPresenter
import com.garnelix.ue.howhigh.contract.IEqualizerRDView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.SharedElementTransitionFinishedEvent
import com.garnelix.ue.howhigh.events.event.ShowBottomNavigationBarEvent
import com.garnelix.ue.howhigh.events.event.ShowOutdoorModeDialog
import com.garnelix.ue.howhigh.model.EqualizerUIData
import com.garnelix.ue.howhigh.model.EqualizerViewMode
import com.garnelix.ue.howhigh.model.EqualizerViewMode.Create
import com.garnelix.ue.howhigh.model.EqualizerViewMode.CreateOneCustom
import com.garnelix.ue.howhigh.model.EqualizerViewMode.EditName
import com.garnelix.ue.howhigh.model.EqualizerViewMode.EditNameAndValues
import com.garnelix.ue.howhigh.model.EqualizerViewMode.EditOneCustom
import com.garnelix.ue.howhigh.model.EqualizerViewMode.EditValues
import com.garnelix.ue.howhigh.model.EqualizerViewMode.View
import com.garnelix.ue.howhigh.model.EqualizerViewMode.ViewCustom
import com.garnelix.ue.howhigh.model.EqualizerViewMode.ViewOneCustom
import com.garnelix.ue.howhigh.model.isViewMode
import com.garnelix.ue.howhigh.utils.isFeatureSupported
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.Locale
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * `chronicler` holds the active device record. Its feature flags decide between multi-custom and
 * one-custom handling, and it also stores the latest EQ setting and profile used for analytics.
 */
class EqualizerRDPresenter(
    deviceManager: DeviceManager,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val eqStorage: EQPresetStorage,
    private val groupingManager: GroupingManager,
    private val userPrefs: UserPrefs,
    val chronicler: DeviceChronicler
) : ActiveDeviceDependedPresenter<IEqualizerRDView>(deviceManager), IEqualizerRDPresenter {

    /**
     * Set only when `fetchEqProfileProvider` succeeds. It supplies the built-in preset list and,
     * for legacy devices, the band values of each built-in setting.
     */
    private var eqProfileProvider: IEQProfileProvider? = null
    /**
     * Created in `updateFromDevice` and bound to that device. It sends custom band values with
     * `setCustomEQ`, and it is null until the first device read completes.
     */
    private var eqUpdater: ValueUpdater<EQProfile>? = null

    /**
     * The list the view shows. Built-in entries have a null name and their own setting; custom
     * entries have setting CUSTOM and the stored name. Every lookup finds the selected entry by
     * equal setting and equal profile, not by name.
     */
    private val presets = mutableListOf<EqualizerUIData>()
    /**
     * Null until the device is first read. Several paths reset it to `presets[0]` when no list
     * entry matches it.
     */
    private var deviceProfile: EqualizerProfile? = null
    /**
     * A single mutable instance. `updateLocalCustomProfile` overwrites the fields of its
     * `eqProfile` in place, so the code takes copies wherever the bands must not follow later
     * edits, such as in `deviceProfile` or values sent to the device.
     */
    private var customProfile = EqualizerProfile(EQSetting.CUSTOM, 0, 0, 0, 0, 0)
    /**
     * Holds the upper-cased text from the name field. It is written only in edit modes and read by
     * the save, rename and name-clash checks.
     */
    private var newPresetName = ""
    /**
     * View, ViewCustom and ViewOneCustom are the browsing states, and every other value is an edit
     * state. `initUi` and the bottom navigation bar both depend on which group the current value
     * is in.
     */
    private var viewMode = View
    private var smartEQEnabled = false
    /**
     * When false, broadcast mode changes do not trigger a Smart EQ re-read.
     */
    private var smartEQSupported = false
    /**
     * Set from each `updateFromDevice` result; the setter also forwards the type to the view.
     * `handleDeviceEq` uses it to detect legacy devices.
     */
    override var deviceType = DeviceType.Unknown
        private set(value) {
            field = value
            view?.setDeviceType(value)
        }
    /**
     * The pending delayed analytics report. It is disposed before each new report, so changes less
     * than `EQ_CHANGED_EVENT_DELAY` apart report only the last one.
     */
    private var eqChangedDelayedEvent: Disposable? = null
    /**
     * While true, `onStart` skips `initUi`. The flag is cleared by the shared-element-transition
     * event or by the page being selected.
     */
    private var shouldPostponeUiUpdates: Boolean = false
    /**
     * Gates everything the user would see pop up while the page is off screen: loading and success
     * marks, the outdoor dialog and the unknown-preset display.
     */
    internal var isViewSelected: Boolean = false
    /**
     * Reflects the result of the last band write through `eqUpdater`: false after an error, true
     * after a success.
     */
    private var isCustomPresetSuccessfullySet = true
    /**
     * Set to true after a preset selection, a band change or a save. Nothing in this class sets it
     * back to false.
     */
    private var shouldRequestInAppReview = false

    /**
     * Registers the transition listener before deciding on `initUi`, so a postponed refresh still
     * happens once the transition ends.
     */
    override fun onStart() {
        super.onStart()

        observeAppEvent<SharedElementTransitionFinishedEvent> {
            shouldPostponeUiUpdates = false
            initUi()
        }

        if (!shouldPostponeUiUpdates) {
            initUi()
        }
    }

    /**
     * Selecting the page always refreshes, even when updates were postponed.
     */
    override fun onViewSelected() {
        isViewSelected = true
        shouldPostponeUiUpdates = false
        initUi()
    }

    /**
     * Leaving the page restores the navigation bar and closes any open list or dialog, so nothing
     * from an edit session remains on screen.
     */
    override fun onViewUnselected() {
        isViewSelected = false
        showBottomNavigationBar(true)
        view?.showPresetsListDialog(false)
        view?.hideCurrentDialog()
    }

    override fun shouldPostponeUiUpdates(postpone: Boolean) {
        shouldPostponeUiUpdates = postpone
    }

    /**
     * In edit states, this re-shows the unsaved custom bands instead of reloading from the device;
     * a reload would overwrite the edit in progress. In browsing states, it restarts the load
     * chain and the Smart EQ read. EditName changes nothing, because the bands are not being
     * edited.
     */
    private fun initUi() {
        when (viewMode) {
            EditNameAndValues,
            EditValues,
            Create,
            EditOneCustom,
            CreateOneCustom -> {
                showLocalCustomPreset()
            }
            EditName -> {
                // Do nothing while the preset name is being edited
            }
            else -> {
                device?.let {
                    fetchEqProfileProvider(it)
                    fetchSmartEQ(it)
                }
            }

        }
        // The navigation bar is visible only in browsing states.
        showBottomNavigationBar(viewMode.isViewMode())
    }


    override fun onDoDeviceSubscriptions(device: Device) {
        super.onDoDeviceSubscriptions(device)

        // Only a switch to OUTDOOR is acted on here, and only while the page is selected. Other EQ
        // changes from the device are not reflected until the next load.
        observeDeviceEvent<EQChangedEvent> {
            if (it.eqInfo.mode == EQSetting.OUTDOOR && isViewSelected) {
                AppEventBus.post(ShowOutdoorModeDialog(true))
            }
        }
        observeDeviceEvent<SmartEQStateChangeEvent> {
            setSmartEQEnabled(it.enabled.enabled())
        }
        // A broadcast mode change can alter the Smart EQ state, so that state is re-read whenever
        // the device supports the feature.
        observeDeviceEvent<BroadcastModeChangeEvent> {
            if (smartEQSupported) {
                // Devices that are not `CPPDevice` cannot report Smart EQ state, so the handler
                // returns.
                updateSmartEQ(device as? CPPDevice ?: return@observeDeviceEvent)
            }
        }
    }

    private fun setSmartEQEnabled(value: Boolean) {
        smartEQEnabled = value
        view?.enableSmartEQ(value)
    }

    /**
     * Every mode change also updates the navigation bar, so callers do not have to keep the two in
     * sync.
     */
    private fun setViewMode(value: EqualizerViewMode) {
        viewMode = value
        view?.updateViewMode(value)

        showBottomNavigationBar(value.isViewMode())
    }

    private fun showBottomNavigationBar(show: Boolean) {
        AppEventBus.post(ShowBottomNavigationBarEvent(show))
    }

    /**
     * Builds a new list in which the entry matching `deviceProfile` gets a copy of the edited
     * bands. `presets` itself keeps the stored values, so a cancel can restore them. Example: if
     * `deviceProfile` matches index 2, the view gets the same list with entry 2 showing the edited
     * bands, and index 2 selected. If `deviceProfile` is null or matches nothing, the view is not
     * updated.
     */
    private fun showLocalCustomPreset() {
        val profile = deviceProfile ?: return
        val presetPosition = presets.indexOfFirst {
            it.setting == profile.setting && it.profile == profile.eqProfile
        }
        if (presetPosition == -1) return
        val newPresets = mutableListOf<EqualizerUIData>()
        val customPreset = EqualizerUIData(
            presets[presetPosition].name,
            presets[presetPosition].setting,
            customProfile.eqProfile.copy()
        )
        presets.forEachIndexed { index, equalizerUIData ->
            if (index == presetPosition) {
                newPresets.add(customPreset)
            } else {
                newPresets.add(equalizerUIData)
            }
        }
        view?.setPresetList(newPresets, presetPosition, false)
    }

    override fun onPresetSelected(position: Int) {
        // A position beyond the list is logged and ignored, since the view can hold a stale list.
        if (position >= presets.size) {
            Timber.w("Selected preset position is $position, but presets count is ${presets.size}")
            return
        }
        // True when the device profile, the chosen preset and the local custom bands all have
        // equal values. It is passed as `isNewPreset`, which skips the loading mark and calls
        // `showSuccessMark(false)`.
        val forceEqualizerSet = deviceProfile?.eqProfile == presets[position].profile &&
                presets[position].profile == customProfile.eqProfile
        // Updated before the device confirms, so the view mode and the list reflect the choice
        // right away. `applyEQToDevice` sets it again on success.
        deviceProfile = EqualizerProfile(presets[position].setting, presets[position].profile)

        Timber.d("Preset selected: $position - ${deviceProfile?.setting} ${deviceProfile?.eqProfile}")
        applyEQToDevice(presets[position].setting, presets[position].profile, forceEqualizerSet)
        updateViewMode()
        view?.showPresetsListDialog(false)
        view?.showCurrentPreset(position)
        shouldRequestInAppReview = true
    }

    override fun onBandsUpdated(
        bass: Int,
        midBass: Int,
        mid: Int,
        midTreble: Int,
        treble: Int
    ) {
        // Called for each band change while the user drags. It overwrites `customProfile` in
        // place, queues the values through `eqUpdater` and records CUSTOM as the latest setting.
        Timber.d("Bands updated: $bass $midBass $mid $midTreble $treble")
        // disable paging
        view?.enablePagerSwiping(false)
        updateLocalCustomProfile(
            EQProfile(
                bass,
                midBass,
                mid,
                midTreble,
                treble
            )
        )
        applyCustomEQToDevice(customProfile.eqProfile)

        // Recording CUSTOM right away means a later `applyEQToDevice` compares against the edited
        // state, not the preset that was active before.
        saveEQSettingInChronicler(EQSetting.CUSTOM, customProfile.eqProfile)

        shouldRequestInAppReview = true
    }

    override fun onPresetListClicked() {
        view?.showPresetsListDialog(true)
    }

    /**
     * Chooses the edit state once the user stops moving bands. In multi-custom, a built-in preset
     * leads to Create, with save enabled only after a name is typed. A CUSTOM preset moves from
     * ViewCustom to EditValues, or from EditName to EditNameAndValues, and other states stay as
     * they are. In one-custom, the state is EditOneCustom or CreateOneCustom and save is always
     * enabled.
     */
    override fun onBandsUpdatingFinished() {
        Timber.d("Bands updating finished")
        if (isMultiCustomSupported()) {
            if (deviceProfile?.setting == EQSetting.CUSTOM) {
                if (viewMode == ViewCustom) {
                    setViewMode(EditValues)
                    view?.enableSaveButton(true)
                } else if (viewMode == EditName) {
                    setViewMode(EditNameAndValues)
                    view?.enableSaveButton(newPresetName.isNotEmpty())
                }
            } else {
                setViewMode(Create)
                view?.enableSaveButton(newPresetName.isNotEmpty())
            }
            view?.enablePagerSwiping(false)
        } else {
            setViewMode(if (deviceProfile?.setting == EQSetting.CUSTOM) EditOneCustom else CreateOneCustom)
            view?.enableSaveButton(true)
            view?.enablePagerSwiping(false)
        }
    }

    override fun onPresetNameClicked() {
        // Only custom presets on multi-custom devices can be renamed. The state keeps track of
        // whether bands were also edited, so a later save goes through the right checks.
        if (isMultiCustomSupported()) {
            if (deviceProfile?.setting == EQSetting.CUSTOM) {
                setViewMode(
                    when (viewMode) {
                        EditNameAndValues,
                        EditValues -> EditNameAndValues
                        else -> EditName
                    }
                )
                view?.enableSaveButton(true)
            }
        }
    }

    /**
     * Discards edits. If `deviceProfile` no longer matches a list entry, it falls back to
     * `presets[0]`. It then re-applies `deviceProfile` to the device to undo band values sent
     * while editing, and restores the view state.
     */
    override fun onCancelClicked() {
        view?.enablePagerSwiping(true)

        setDefaultPresetIfNeed()
        updateViewMode()
        deviceProfile?.let {
            applyEQToDevice(it.setting, it.eqProfile, false)
        }
        val presetPosition = presets.indexOfFirst {
            it.setting == deviceProfile?.setting && it.profile == deviceProfile?.eqProfile
        }
        // If no entry matches, the list is not refreshed.
        if (presetPosition == -1) return
        updateViewPresets(false)
    }

    /**
     * `isChanged` becomes true when some list entry matches `deviceProfile`. Otherwise
     * `deviceProfile` is replaced by the first entry, so later lookups find a selection.
     */
    private fun setDefaultPresetIfNeed() {
        var isChanged = false
        presets.forEach {
            if (it.setting == deviceProfile?.setting && it.profile == deviceProfile?.eqProfile) {
                isChanged = true
            }
        }
        if (!isChanged) {
            deviceProfile = EqualizerProfile(presets[0].setting, presets[0].profile)
        }
    }

    override fun onDeleteClicked() {
        if (isMultiCustomSupported()) {
            // The delete dialog is shown only when a stored preset has the current bands, because
            // its name is what the dialog shows.
            getCustomProfileName(deviceProfile?.eqProfile)?.let {
                view?.showDeleteConfirmationDialog(it)
            }
        } else {
            view?.showDeleteOneCustomProfileDialog()
        }
    }

    override fun onSaveClicked(context: Context) {
        Timber.d("Save clicked. Save new preset $newPresetName, with bands: ${customProfile.eqProfile}, view mode: $viewMode")
        if (isMultiCustomSupported()) {
            manageSavingForMultiCustom(context)
        } else {
            manageSavingForOneCustom(context)
        }
    }

    /**
     * Checks run in a fixed order: duplicate band values, then a clash with a custom name, then a
     * clash with a built-in name, then the action. Edits that include band changes end in the
     * save-as dialog, where the user picks overwrite or save-as-new. Create saves a new preset,
     * EditName renames, and browsing states do nothing.
     */
    private fun manageSavingForMultiCustom(context: Context) {
        when (viewMode) {
            EditNameAndValues -> {
                // The preset being edited is excluded, so keeping its own bands does not count as
                // a duplicate of itself.
                if (isBandValuesExisted(customProfile.eqProfile, deviceProfile?.eqProfile)) {
                    getProfileName(customProfile.eqProfile, context)?.let {
                        view?.showProfileExistsDialog(it)
                    }
                } else if (isCustomNameExisted(newPresetName, true)) {
                    view?.showCustomNameExistsDialog(newPresetName, false)
                } else if (isDefaultNameExisted(newPresetName, context)) {
                    view?.showDefaultNameExistsDialog()
                } else {
                    getCustomProfileName(deviceProfile?.eqProfile)?.let {
                        view?.showSaveAsDialog(it)
                        // Save stays disabled while the save-as dialog decides what happens next.
                        view?.enableSaveButton(false)
                    }
                }
            }
            EditValues -> {
                if (isBandValuesExisted(customProfile.eqProfile, deviceProfile?.eqProfile)) {
                    getProfileName(customProfile.eqProfile, context)?.let {
                        view?.showProfileExistsDialog(it)
                    }
                } else {
                    getCustomProfileName(deviceProfile?.eqProfile)?.let {
                        view?.showSaveAsDialog(it)
                        view?.enableSaveButton(false)
                    }
                }
            }
            Create -> {
                // With no exclusion, matching bands in any entry block creation, built-in presets
                // included.
                if (isBandValuesExisted(customProfile.eqProfile, null)) {
                    getProfileName(customProfile.eqProfile, context)?.let {
                        view?.showProfileExistsDialog(it)
                    }
                } else if (isCustomNameExisted(newPresetName, false)) {
                    view?.showCustomNameExistsDialog(newPresetName, false)
                } else if (isDefaultNameExisted(newPresetName, context)) {
                    view?.showDefaultNameExistsDialog()
                } else {
                    saveNewPreset()
                }
            }
            EditName -> {
                if (isCustomNameExisted(newPresetName, true)) {
                    view?.showCustomNameExistsDialog(newPresetName, false)
                } else if (isDefaultNameExisted(newPresetName, context)) {
                    view?.showDefaultNameExistsDialog()
                } else {
                    changePresetName(newPresetName)
                }
            }
            else -> {}
        }
    }

    /**
     * One-custom devices have at most one stored preset each. Creating one when an entry already
     * exists for this device asks to overwrite it, and the dialog shows the active device record's
     * name.
     */
    private fun manageSavingForOneCustom(context: Context) {
        when (viewMode) {
            EditOneCustom -> {
                view?.showSaveOneCustomProfileDialog()
            }
            CreateOneCustom -> {
                val customPreset =
                    eqStorage.oneCustomSupportedPresets.find {
                        // The storage key is `ONE_CUSTOM_SUPPORTED_DEVICE_PREFIX` followed by the
                        // device address, lowercased with the default locale.
                        it.name == "$ONE_CUSTOM_SUPPORTED_DEVICE_PREFIX${device?.address?.lowercase(Locale.getDefault())}"
                    }
                if (customPreset != null) {
                    val deviceRec = chronicler.activeDeviceRecord
                    view?.showOverwriteOneCustomProfileDialog(deviceRec?.name)
                } else {
                    saveOneCustom()
                }
            }
            else -> {}
        }
    }

    /**
     * Switches to the matching name-editing state, so the next save also runs the name checks.
     */
    override fun onEditClicked() {
        if (viewMode == ViewCustom) {
            setViewMode(EditName)
        } else if (viewMode == EditValues) {
            setViewMode(EditNameAndValues)
        }
        view?.enablePagerSwiping(false)
    }

    override fun onDeletePresetConfirmed(name: String) {
        Timber.d("Delete preset confirmed for name: $name")
        val customPresets = eqStorage.multiCustomSupportedPresets.toMutableList()
        // Names match regardless of case, and only the first match is removed. The list is rebuilt
        // from storage and the first entry becomes selected.
        val removedPreset = customPresets.find { it.name.equals(name, true) }
        removedPreset?.let {
            customPresets.remove(it)
            eqStorage.multiCustomSupportedPresets = customPresets
            updateMultiCustomUIData()
            deviceProfile = EqualizerProfile(presets[0].setting, presets[0].profile)
            updateViewPresets(false)
            updateViewMode()

            AnalyticsManager.customEQDeleted(it.profile)
        }
    }

    /**
     * Every stored entry with this device's key is removed. `find` keeps the first one so its
     * bands can be reported to analytics.
     */
    override fun onDeleteOneCustomConfirmed() {
        val oneCustomPresets = eqStorage.oneCustomSupportedPresets.toMutableList()
        val removedPreset = oneCustomPresets.find {
            it.name == "$ONE_CUSTOM_SUPPORTED_DEVICE_PREFIX${device?.address?.lowercase(Locale.getDefault())}"
        }
        oneCustomPresets.removeAll {
            it.name == "$ONE_CUSTOM_SUPPORTED_DEVICE_PREFIX${device?.address?.lowercase(Locale.getDefault())}"
        }
        eqStorage.oneCustomSupportedPresets = oneCustomPresets
        // One-custom lists hold at most one CUSTOM entry, so removing all of them empties the
        // custom slot before `presets[0]` is selected.
        presets.removeAll { it.setting == EQSetting.CUSTOM }
        deviceProfile = EqualizerProfile(presets[0].setting, presets[0].profile)
        updateViewPresets(false)
        updateViewMode()

        removedPreset?.profile?.let { AnalyticsManager.customEQDeleted(it) }
    }

    override fun onOverwritePresetClicked(name: String) {
        overwritePreset(name)
    }

    /**
     * Finds the stored preset whose bands equal `deviceProfile`, which is the preset being edited,
     * and replaces it at the same index so the list order is kept. In EditValues, the name that
     * came through the dialog is kept; otherwise the typed name is used. If no stored preset has
     * those bands, nothing changes.
     */
    private fun overwritePreset(name: String) {
        Timber.d("Overwrite preset with name: $name")
        val customPresets = eqStorage.multiCustomSupportedPresets.toMutableList()
        val overwritePreset = customPresets.find { it.profile == deviceProfile?.eqProfile }
        val index = customPresets.indexOf(overwritePreset)
        var presetName = name
        if (viewMode != EditValues) {
            presetName = newPresetName
        }

        if (overwritePreset != null && index != -1) {
            customPresets.remove(overwritePreset)
            customPresets.add(
                index,
                EQPreset(presetName, customProfile.eqProfile)
            )

            eqStorage.multiCustomSupportedPresets = customPresets
            updateMultiCustomUIData()
            // Holds a copy so that later band drags do not change what counts as the selected
            // preset.
            deviceProfile =
                EqualizerProfile(
                    EQSetting.CUSTOM,
                    customProfile.eqProfile.copy()
                )
            view?.enablePagerSwiping(true)
            updateViewPresets(false)
            updateViewMode()

            AnalyticsManager.customEQEdited(customProfile.eqProfile.copy())
            if (viewMode == EditNameAndValues) {
                AnalyticsManager.customEQRenamed(newPresetName.length)
            }
            view?.showSuccessMark(false)
        }
    }

    /**
     * Moving to Create means the next save runs the Create checks and adds a new entry, instead of
     * overwriting.
     */
    override fun onSaveAsNewClicked(newName: String) {
        setViewMode(Create)
        view?.showNewPresetName(newName)
    }

    override fun onPresetNameChanged(newName: String) {
        Timber.d("Name changed: $newName")
        // Typing is ignored in browsing states, so `newPresetName` keeps the value from the last
        // edit.
        if (viewMode == View || viewMode == ViewCustom || viewMode == ViewOneCustom) return
        // Stored upper-cased: for example "chill" becomes "CHILL". The save button follows whether
        // the raw text is empty.
        newPresetName = newName.uppercase()
        view?.enableSaveButton(newName.isNotEmpty())
    }

    override fun onSmartEQToggled(checked: Boolean) {
        // Turning Smart EQ on while a party-up broadcast is active first asks the user to end the
        // broadcast. Turning it off always goes straight to the device.
        if (checked && isPartyUpOn()) {
            view?.showPartyUpDialog()
        } else {
            setSmartEQState(checked, false)
        }
    }

    override fun onEndPartyUpClicked() {
        if (device != null) {
            // Nothing happens unless the grouping controller for this address is a
            // `BaseXupController`.
            val controller = address?.let { groupingManager.getController(it) } as? BaseXupController
            if (controller != null) {
                subscribeToVisibleLifecycle(
                    controller.setBroadcastMode(
                        BroadcastConfiguration(
                            broadcastState = BroadcastState.DISABLE,
                            audioSetting = BroadcastAudioOptions.DOUBLE_UP
                        )
                    )
                        .andThen(
                            Completable.defer {
                                // `defer` reads the member list only after the broadcast is
                                // disabled. Errors are swallowed both per member and for the whole
                                // chain, so Smart EQ is still turned on even if ending the
                                // broadcast fails.
                                Observable.fromIterable(
                                    controller.members.values
                                        .filter { it.connectionState == GroupingReceiverState.CONNECTED }
                                )
                                    .flatMapCompletable(RemoveReceiverFromGroup(controller))
                                    .onErrorComplete()
                            }
                        )
                        .onErrorComplete()
                        .applyBackgroundTaskSchedulers()
                        .subscribe(
                            {
                                Timber.d("Party up finished for enabling Smart EQ")
                                // `force` gives the Smart EQ write one retry, since it follows
                                // right after the group teardown.
                                setSmartEQState(true, true)
                            },
                            {
                                Timber.e(it)
                            }
                        )
                )
            }
        }
    }

    /**
     * Only `CPPDevice` instances can report Smart EQ. Any other device hides the feature and
     * clears `smartEQSupported`, so broadcast events are ignored.
     */
    private fun fetchSmartEQ(device: Device) {
        if (device is CPPDevice) {
            smartEQSupported = device.isFeatureSupported(Features.SmartEQ.id)
            view?.showSmartEQFeature(smartEQSupported)
            if (smartEQSupported) {
                updateSmartEQ(device)
            }
        } else {
            smartEQSupported = false
            view?.showSmartEQFeature(false)
        }
    }

    /**
     * First step of the load chain. The whole list is replaced with the provider's built-in
     * presets; custom entries are added back later in `handleDeviceEq`.
     */
    private fun fetchEqProfileProvider(device: Device) {
        subscribeToVisibleLifecycle(
            EQProfileProviderFactory().getEQProfileProvider(device)
                .applyBackgroundTaskSchedulers()
                .subscribe(
                    {
                        eqProfileProvider = it

                        presets.clear()
                        presets.addAll(eqProfileProvider!!.eqProfiles.map { profile -> profile.toUIData() })

                        onEqProfileProviderUpdated(device)
                    },
                    { Timber.e(it) }
                )
        )
    }

    /**
     * Second step. When the device lacks custom EQ, custom entries are dropped before the device
     * is read, so none can be matched or shown.
     */
    private fun onEqProfileProviderUpdated(device: Device) {
        subscribeToVisibleLifecycle(
            device.isFeatureSupported(Feature.CUSTOM_EQ, deviceInfoProvider)
                .applyBackgroundTaskSchedulers()
                .subscribe(
                    {
                        view?.setCustomEqEnabled(it)
                        if (!it) {
                            presets.removeAll { preset -> preset.setting == EQSetting.CUSTOM }
                        }

                        updateFromDevice(device)
                    },
                    { t ->
                        Timber.e(t)
                    }
                )
        )
    }

    /**
     * Third step. All three device reads must succeed, because `zip` fails as a whole and only
     * logs the error.
     */
    private fun updateFromDevice(device: Device) {
        val deviceDataObservable = Single.zip(
            device.getEQSetting(),
            device.getCustomEQ(),
            device.getDeviceType()
        ) { setting: EQSetting, profile: EQProfile, type: DeviceType -> Triple(setting, profile, type) }

        subscribeToVisibleLifecycle(
            deviceDataObservable
                .applyBackgroundTaskSchedulers()
                .subscribe(
                    { (setting, profile, deviceType) ->
                        this.deviceType = deviceType

                        // Recreated on each load, so band writes always go to the device that was
                        // just read.
                        eqUpdater = ValueUpdater {
                            device.setCustomEQ(it)
                        }

                        // While the page is selected, an OUTDOOR setting shows the outdoor dialog
                        // instead of updating the list.
                        if (setting == EQSetting.OUTDOOR && isViewSelected) {
                            AppEventBus.post(ShowOutdoorModeDialog(true))
                        } else {
                            handleDeviceEq(setting, profile)
                        }
                    },
                    { Timber.e(it) }
                )
        )
    }

    private fun handleDeviceEq(eqSetting: EQSetting, eqProfile: EQProfile) {
        Timber.d("Device EQ: $eqSetting : $eqProfile, type: $deviceType")

        // An OUTDOOR setting reported while the page is not selected is ignored entirely.
        if (eqSetting == EQSetting.OUTDOOR && !isViewSelected) {
            return
        }

        // For a legacy device on a built-in setting, the reported bands are replaced by the
        // provider's bands for that setting, falling back to `EQProfile()` when the provider has
        // none. This lets the profile match a built-in list entry.
        deviceProfile = if (deviceType.isLegacy && eqSetting != EQSetting.CUSTOM) {
            val preset = eqProfileProvider?.eqProfiles?.find { it.setting == eqSetting }
            val profile = preset?.eqProfile ?: EQProfile()
            EqualizerProfile(eqSetting, profile)
        } else {
            EqualizerProfile(eqSetting, eqProfile)
        }

        // The chronicler receives the reported values, not the substituted ones.
        saveEQSettingInChronicler(eqSetting, eqProfile)

        // Custom entries are rebuilt before matching, so a preset saved in storage is found on the
        // first load.
        if (isMultiCustomSupported()) {
            handleDeviceEqForMultiCustomSupportedDevices(eqSetting, eqProfile)
        } else {
            handleDeviceEqForOneCustomSupportedDevices(eqSetting, eqProfile)
        }

        // check if the profile exists
        presets.forEach {
            // The first entry matching the device profile refreshes the mode and the list and ends
            // the method. Only when nothing matches does the fallback in
            // `checkIfDevicePresetExists` run.
            if (it.setting == deviceProfile?.setting && it.profile == deviceProfile?.eqProfile) {
                updateViewMode()
                updateViewPresets(false)
                return
            }
        }

        checkIfDevicePresetExists()

    }

    /**
     * Bands are copied into `customProfile` for a CUSTOM setting, and for any setting on a legacy
     * device, so editing starts from what the device plays.
     */
    private fun handleDeviceEqForMultiCustomSupportedDevices(
        eqSetting: EQSetting,
        eqProfile: EQProfile
    ) {
        updateMultiCustomUIData()
        if (eqSetting == EQSetting.CUSTOM || device?.isLegacy == true) {
            updateLocalCustomProfile(eqProfile)
        }
    }

    /**
     * The reported bands are copied into `customProfile` unless the device is on a built-in
     * setting whose bands match a list entry. A CUSTOM setting always copies.
     */
    private fun handleDeviceEqForOneCustomSupportedDevices(
        eqSetting: EQSetting,
        eqProfile: EQProfile
    ) {
        updateOneCustomUIData()
        val existingSetting =
            presets.find { it.setting == eqSetting && it.profile == eqProfile }
        if (existingSetting != null && eqSetting != EQSetting.CUSTOM) return
        updateLocalCustomProfile(eqProfile)
    }

    /**
     * Handles a device profile that matches no list entry. A CUSTOM profile not in storage is
     * shown as an unknown preset: entry 0 is displayed with the device's bands and nothing is sent
     * to the device. A legacy device on a built-in setting the provider knows is shown the same
     * way. In every other case, `presets[0]` is applied to the device.
     */
    private fun checkIfDevicePresetExists() {
        val devicePresetExists = presets.find {
            it.setting == deviceProfile?.setting && it.profile == deviceProfile?.eqProfile
        } != null

        if (devicePresetExists) return

        if (deviceProfile?.setting == EQSetting.CUSTOM) {
            Timber.d("Device custom profile does not exist, show create state with profile: ${customProfile.eqProfile}")
            deviceProfile = EqualizerProfile(presets[0].setting, presets[0].profile)
            // Index 0 is both the entry whose bands are replaced and the selected index, so the
            // view highlights the unknown bands.
            updateViewPresetsWithUnknown(customProfile.eqProfile, 0)
            if (isViewSelected) {
                view?.showUnknownPreset(customProfile.eqProfile, 0)
            }

        } else {
            if (device?.isLegacy == true) {
                val preset =
                    eqProfileProvider?.eqProfiles?.find { it.setting == deviceProfile?.setting }
                if (preset != null) {
                    Timber.d("Legacy Device custom profile does not exist, show create state with profile: ${customProfile.eqProfile}")
                    deviceProfile = EqualizerProfile(presets[0].setting, presets[0].profile)
                    updateViewPresetsWithUnknown(customProfile.eqProfile, 0)
                    if (isViewSelected) {
                        view?.showUnknownPreset(customProfile.eqProfile, 0)
                    }
                    return
                }
            }

            deviceProfile = EqualizerProfile(presets[0].setting, presets[0].profile)
            Timber.d("Device profile does not exist, apply existed: ${deviceProfile!!.setting} : ${deviceProfile!!.eqProfile}")
            applyEQToDevice(deviceProfile!!.setting, deviceProfile!!.eqProfile, false)
            updateViewPresets(false)
        }
    }

    /**
     * Does nothing when `deviceProfile` is null or matches no entry, so the view keeps its
     * previous list. Every call here passes false for `firstTime`.
     */
    private fun updateViewPresets(firstTime: Boolean) {
        deviceProfile?.let {
            val presetIndex =
                presets.indexOfFirst { preset -> preset.setting == it.setting && preset.profile == it.eqProfile }
            if (presetIndex == -1) return
            view?.setPresetList(presets, presetIndex, firstTime)
        }
    }

    /**
     * Works on a copy, so `presets` keeps its real values and a later `updateViewPresets` restores
     * the original entry.
     */
    private fun updateViewPresetsWithUnknown(unknownProfile: EQProfile, unknownIndex: Int) {
        deviceProfile?.let {
            val presetIndex =
                presets.indexOfFirst { preset -> preset.setting == it.setting && preset.profile == it.eqProfile }
            if (presetIndex == -1) return
            val presetList = mutableListOf<EqualizerUIData>().apply {
                addAll(presets)
                val doctoredPreset = this[unknownIndex].copy(profile = unknownProfile)
                set(unknownIndex, doctoredPreset)
            }
            view?.setPresetList(presetList, presetIndex, false)
        }
    }

    /**
     * Assigns field by field to keep the same `customProfile` instance; the parameter shadows the
     * field, hence `this`.
     */
    private fun updateLocalCustomProfile(customProfile: EQProfile) {
        this.customProfile.eqProfile.bass = customProfile.bass
        this.customProfile.eqProfile.midBass = customProfile.midBass
        this.customProfile.eqProfile.mid = customProfile.mid
        this.customProfile.eqProfile.midTreble = customProfile.midTreble
        this.customProfile.eqProfile.treble = customProfile.treble
    }

    /**
     * `isNewPreset` decides the marks: when false and the page is selected, a loading mark is
     * shown, and success calls `showSuccessMark(true)`. When true, no loading mark is shown and
     * success calls `showSuccessMark(false)`.
     */
    private fun applyEQToDevice(setting: EQSetting, profile: EQProfile, isNewPreset: Boolean) {
        device?.let {
            Timber.d("Apply EQ to device, name ${setting.name}, profile: $profile")
            if (!isNewPreset && isViewSelected) {
                view?.showLoadingMark()
            }
            // On a legacy device, a CUSTOM setting first writes the bands and then selects the
            // setting. Other cases write only the setting with its profile.
            val applyObservable = if (it.isLegacy && setting == EQSetting.CUSTOM) {
                it.setCustomEQ(profile)
                    .andThen(it.setEQSetting(setting, profile))
            } else {
                it.setEQSetting(setting, profile)
            }

            subscribeToVisibleLifecycle(
                applyObservable.andThen(Completable.fromAction {
                    // Runs only after the device accepts the write, so `deviceProfile` reflects
                    // confirmed state here.
                    deviceProfile = EqualizerProfile(setting, profile)
                }).applyBackgroundTaskSchedulers()
                    .subscribe(
                        {
                            PerformanceManager.stopEqPresetSetTrace()

                            if (isViewSelected) {
                                view?.showSuccessMark(!isNewPreset)
                            }

                            val currentDeviceRec = chronicler.activeDeviceRecord
                            // Without a device record, or when the record already holds this
                            // setting and profile, there is nothing new to report, so the
                            // chronicler write and the analytics are skipped.
                            if (currentDeviceRec == null ||
                                currentDeviceRec.latestEQSetting == setting &&
                                currentDeviceRec.latestEQProfile == profile
                            ) return@subscribe

                            // Read before `saveEQSettingInChronicler` overwrites it, so the report
                            // holds the old setting.
                            val previousEqSetting = currentDeviceRec.latestEQSetting
                            saveEQSettingInChronicler(setting, profile)

                            // Debounces the analytics report. Example: applying A and then, 300 ms
                            // later, B disposes A's timer, so only one `eqChanged` fires, 1000 ms
                            // after B succeeds.
                            eqChangedDelayedEvent?.dispose()
                            eqChangedDelayedEvent = Completable.timer(
                                EQ_CHANGED_EVENT_DELAY,
                                TimeUnit.MILLISECONDS
                            )
                                .doOnComplete {
                                    AnalyticsManager.eqChanged(
                                        previousEqSetting,
                                        setting,
                                        profile,
                                    )
                                }
                                .subscribe()
                        },
                        { Timber.e(it) }
                    )
            )
        }
    }

    private fun applyCustomEQToDevice(profile: EQProfile) {
        // eqUpdater is set only in updateFromDevice. Band updates before the device data has
        // loaded are not sent to the device.
        eqUpdater?.apply {
            // Callbacks are reassigned on each call. A failure is reported against the record's
            // latest setting and marks the custom write as failed.
            onError = { exception ->
                chronicler.activeDeviceRecord?.let {
                    AnalyticsManager.eqChangeError(
                        oldMode = it.latestEQSetting,
                        newMode = EQSetting.CUSTOM,
                        profile = profile,
                        error = exception.message ?: exception.javaClass.simpleName,
                    )
                }
                isCustomPresetSuccessfullySet = false
            }
            onSuccess = { isCustomPresetSuccessfullySet = true }
            // Passes a copy so later in-place edits of `customProfile` do not change the value
            // already handed over.
            setValue(profile.copy())
        }
    }

    /**
     * In multi-custom, a new entry named `newPresetName` is appended; the duplicate checks ran
     * earlier, in `manageSavingForMultiCustom`. In one-custom, this device's entry is replaced.
     * Storage is always written back as a whole list.
     */
    private fun saveCustomEQToStorage(customProfile: EqualizerProfile) {
        if (isMultiCustomSupported()) {
            val newPreset = EQPreset(newPresetName, customProfile.eqProfile)
            eqStorage.multiCustomSupportedPresets.toMutableList().let {
                it.add(newPreset)
                eqStorage.multiCustomSupportedPresets = it
            }
        } else {
            eqStorage.oneCustomSupportedPresets.toMutableList().let { oneCustomPreset ->
                oneCustomPreset.removeAll {
                    it.name == "$ONE_CUSTOM_SUPPORTED_DEVICE_PREFIX${device?.address?.lowercase(Locale.getDefault())}"
                }
                oneCustomPreset.add(
                    EQPreset(
                        "$ONE_CUSTOM_SUPPORTED_DEVICE_PREFIX${device?.address?.lowercase(Locale.getDefault())}",
                        customProfile.eqProfile
                    )
                )
                eqStorage.oneCustomSupportedPresets = oneCustomPreset
            }
        }
        shouldRequestInAppReview = true
    }

    /**
     * Custom entries go after the built-in ones in storage order, so the built-in indexes stay the
     * same across rebuilds.
     */
    private fun updateMultiCustomUIData() {
        presets.removeAll { it.setting == EQSetting.CUSTOM }
        presets.addAll(
            eqStorage.multiCustomSupportedPresets.map { preset -> preset.toUIData() }
        )
    }

    /**
     * Adds at most one custom entry, with a null name, taken from this device's keyed storage
     * entry.
     */
    private fun updateOneCustomUIData() {
        presets.removeAll { it.setting == EQSetting.CUSTOM }
        val customPreset =
            eqStorage.oneCustomSupportedPresets.find {
                it.name == "$ONE_CUSTOM_SUPPORTED_DEVICE_PREFIX${device?.address?.lowercase(Locale.getDefault())}"
            }
        customPreset?.let {
            presets.add(EqualizerUIData(null, EQSetting.CUSTOM, it.profile))
        }
    }

    private fun updateSmartEQ(device: CPPDevice) {
        subscribeToVisibleLifecycle(
            device.getSmartEQState()
                .applyBackgroundTaskSchedulers()
                .subscribe(
                    {
                        Timber.d("Smart EQ state: $it")
                        setSmartEQEnabled(it.enabled())
                    },
                    { Timber.e(it) }
                )
        )
    }

    /**
     * Enabled only when Smart EQ is on and the temporary override is ENABLED.
     */
    private fun SmartEQInfo.enabled(): Boolean =
        on && tempOverride == SmartEQInfo.TemporaryOverride.ENABLED

    /**
     * False when there is no device, no controller or no broadcaster state.
     */
    private fun isPartyUpOn() =
        device?.let {
            groupingManager.getController(it.address)?.broadcasterState?.isEnabled()
        } ?: false

    private fun setSmartEQState(checked: Boolean, force: Boolean) {
        // Counts retries for this single call only. Example: with `force`, the first error raises
        // the count from 0 to 1 and resubscribes; a second error ends the chain. Without `force`,
        // the first error ends it.
        var retryCount = 0
        device?.let { device ->
            if (device is CPPDevice) {
                subscribeToVisibleLifecycle(
                    device.setSmartEQState(checked)
                        .retryWhen { errors ->
                            // a forced change gets one more attempt
                            errors.flatMap { error ->
                                if (force && retryCount++ == 0) Flowable.just(Unit) else Flowable.error<Unit>(error)
                            }
                        }
                        .applyBackgroundTaskSchedulers()
                        .subscribe(
                            {
                                setSmartEQEnabled(checked)
                                Timber.d("Smart EQ state set to $checked successfully")
                                AnalyticsManager.adaptiveEQToggled(checked)

                                checkMicSignal()
                            },
                            {
                                Timber.d("Smart EQ state set failed: $it")
                                // On failure, the view is switched back to the opposite state,
                                // which reverts the toggle the user just moved.
                                setSmartEQEnabled(!checked)
                            }
                        )
                )
            }
        }
    }

    /**
     * Re-reads the Smart EQ state after a successful write and only logs it.
     */
    private fun checkMicSignal() {
        device?.let { device ->
            if (device is CPPDevice) {
                subscribeToVisibleLifecycle(
                    device.getSmartEQState()
                        .applyBackgroundTaskSchedulers()
                        .subscribe(
                            { Timber.d("Mic signal: $it") },
                            { Timber.e(it) }
                        )
                )

            }
        }
    }


    /**
     * A reconnect restarts the full load chain and the Smart EQ read, whatever the current view
     * mode.
     */
    override fun onDeviceConnected(device: Device) {
        super.onDeviceConnected(device)
        fetchEqProfileProvider(device)
        fetchSmartEQ(device)
    }

    override fun onOverwriteOneCustomPresetClicked() {
        saveOneCustom()
    }

    override fun onSaveOneCustomConfirmed() {
        saveOneCustom()
    }

    override fun shouldRequestInAppReview() = shouldRequestInAppReview

    private fun saveOneCustom() {
        // A CUSTOM entry already in the list means this save edits the existing preset; otherwise
        // it counts as a creation plus an EQ change.
        if (presets.any { it.setting == EQSetting.CUSTOM }) {
            AnalyticsManager.customEQEdited(customProfile.eqProfile.copy())
        } else {
            AnalyticsManager.customEQCreated(
                nameLength = newPresetName.length,
                profile = customProfile.eqProfile,
            )
            AnalyticsManager.eqChanged(
                oldMode = deviceProfile?.setting ?: EQSetting.CUSTOM,
                newMode = customProfile.setting,
                profile = customProfile.eqProfile,
            )
        }
        // The list is rebuilt from storage, and then the custom entry is selected with a copy of
        // the saved bands.
        saveCustomEQToStorage(customProfile)
        updateOneCustomUIData()

        deviceProfile = EqualizerProfile(
            EQSetting.CUSTOM,
            customProfile.eqProfile.copy()
        )

        view?.enablePagerSwiping(true)
        updateViewPresets(false)
        updateViewMode()

        // The success mark comes 100 ms after the list and mode updates.
        Completable.timer(100, TimeUnit.MILLISECONDS)
            .applyBackgroundTaskSchedulers()
            .subscribe { view?.showSuccessMark(false) }
    }

    /**
     * The multi-custom counterpart of `saveOneCustom`. It always reports a creation, and reports
     * an EQ change only when there is a device record.
     */
    private fun saveNewPreset() {
        AnalyticsManager.customEQCreated(
            nameLength = newPresetName.length,
            profile = customProfile.eqProfile,
        )

        val deviceRecord = chronicler.activeDeviceRecord
        if (deviceRecord != null) {
            AnalyticsManager.eqChanged(
                oldMode = deviceRecord.latestEQSetting,
                newMode = customProfile.setting,
                profile = customProfile.eqProfile,
            )
        }

        saveCustomEQToStorage(customProfile)
        updateMultiCustomUIData()

        deviceProfile = EqualizerProfile(
            EQSetting.CUSTOM,
            customProfile.eqProfile.copy()
        )

        view?.enablePagerSwiping(true)
        updateViewPresets(false)
        updateViewMode()

        Completable.timer(100, TimeUnit.MILLISECONDS)
            .applyBackgroundTaskSchedulers()
            .subscribe { view?.showSuccessMark(false) }
    }

    /**
     * Finds the stored name by the current preset's bands, then replaces the entry with that name
     * (case-insensitive) at the same index, keeping its bands. Example: stored A, B with B renamed
     * to C gives A, C. If no stored preset has those bands, nothing changes and no success mark is
     * shown.
     */
    private fun changePresetName(newName: String) {
        val oldName = eqStorage.multiCustomSupportedPresets
            .firstOrNull { it.profile == deviceProfile!!.eqProfile }?.name
        oldName?.let {
            val oldPresets = eqStorage.multiCustomSupportedPresets.toMutableList()
            val oldPreset = oldPresets.find { it.name.equals(oldName, true) }
            val index = oldPresets.indexOf(oldPreset)
            if (oldPreset != null && index != -1) {
                oldPresets.remove(oldPreset)
                oldPresets.add(index, EQPreset(newName, deviceProfile!!.eqProfile))

                eqStorage.multiCustomSupportedPresets = oldPresets
            }
            updateMultiCustomUIData()
            view?.enablePagerSwiping(true)
            updateViewPresets(false)
            updateViewMode()

            AnalyticsManager.customEQRenamed(newName.length)
            view?.showSuccessMark(false)
        }
    }

    /**
     * With an exclusion, entries whose bands equal `exclude` are skipped first. Example: editing
     * preset X so its bands equal built-in Y returns true, while leaving X's bands unchanged
     * returns false.
     */
    private fun isBandValuesExisted(
        profile: EQProfile,
        exclude: EQProfile?
    ): Boolean {
        if (exclude == null) {
            return presets.any { it.profile == profile }
        }
        return presets.filter { it.profile != exclude }.any { it.profile == profile }
    }

    /**
     * Names are found regardless of case. When comparing with the current preset, a match that is
     * the preset's own stored name is not a clash: with current "CHILL", typing "chill" returns
     * false.
     */
    private fun isCustomNameExisted(name: String, shouldCompareWithCurrent: Boolean): Boolean {
        val existingPreset = eqStorage.multiCustomSupportedPresets
            .find { it.name.equals(name, true) }
        if (existingPreset != null) {
            return if (shouldCompareWithCurrent) {
                val currentName = getCustomProfileName(deviceProfile?.eqProfile)
                existingPreset.name != currentName
            } else {
                true
            }
        }
        return false
    }

    /**
     * Compares against the localized names of the built-in entries currently in the list, ignoring
     * case.
     */
    private fun isDefaultNameExisted(name: String, context: Context): Boolean {
        val presetNamesList =
            presets.filter { it.setting != EQSetting.CUSTOM }.map { it.setting.getProfileName(context) }
        presetNamesList.find { it.equals(name, true) }?.let {
            return true
        }
        return false
    }

    /**
     * Stored presets always become CUSTOM entries that keep their name.
     */
    private fun EQPreset.toUIData() = EqualizerUIData(
        name = name,
        setting = EQSetting.CUSTOM,
        profile = profile
    )

    /**
     * Provider profiles become entries without a name; the view shows the setting's own name.
     */
    private fun EqualizerProfile.toUIData() = EqualizerUIData(
        name = null,
        setting = setting,
        profile = eqProfile
    )

    /**
     * False when there is no active device record, which selects one-custom handling.
     */
    private fun isMultiCustomSupported(): Boolean {
        return chronicler.activeDeviceRecord?.isFeatureSupported(Feature.MULTI_CUSTOM_PRESET) ?: false
    }

    /**
     * Null when no stored preset has exactly these bands.
     */
    private fun getCustomProfileName(profile: EQProfile?): String? {
        val customProfileName =
            eqStorage.multiCustomSupportedPresets.find { it.profile == profile }
        return customProfileName?.name
    }

    /**
     * Searches the whole list and returns the stored name for a custom entry or the localized name
     * for a built-in one.
     */
    private fun getProfileName(profile: EQProfile, context: Context): String? {
        val preset = presets.find { it.profile == profile }
        return if (preset != null) {
            if (preset.setting == EQSetting.CUSTOM) {
                preset.name
            } else {
                preset.setting.getProfileName(context)
            }
        } else {
            null
        }
    }

    companion object {
        const val EQ_MAX_VALUE = 128
        const val EQ_LABEL_MAX_VALUE = 30
        /**
         * In milliseconds; used to debounce the EQ change analytics in `applyEQToDevice`.
         */
        private const val EQ_CHANGED_EVENT_DELAY = 1000L
        /**
         * Prefix of the one-custom storage key; the device address follows it, lowercased.
         */
        private const val ONE_CUSTOM_SUPPORTED_DEVICE_PREFIX = "custom_"
    }

    /**
     * In multi-custom, a CUSTOM setting gives ViewCustom and anything else gives View. In
     * one-custom, CUSTOM gives ViewOneCustom and anything else gives View.
     */
    private fun updateViewMode() {
        setViewMode(if (isMultiCustomSupported()) {
            if (deviceProfile?.setting == EQSetting.CUSTOM) {
                ViewCustom
            } else {
                if (deviceProfile?.setting == EQSetting.CUSTOM) {
                    ViewOneCustom
                } else {
                    View
                }
            }
        } else {
            if (deviceProfile?.setting == EQSetting.CUSTOM) {
                ViewOneCustom
            } else {
                View
            }
        })
    }

    private fun saveEQSettingInChronicler(
        eqSetting: EQSetting,
        eqProfile: EQProfile,
    ) {
        // Does nothing when there is no active device record.
        chronicler.activeDeviceRecord?.edit(chronicler) {
            latestEQSetting = eqSetting
            latestEQProfile = eqProfile
        }
    }
}
