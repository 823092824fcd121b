/*
 * Drives the main screen of the app. It turns app-bus events, Bluetooth state changes, record
 * removals and alarm states into view calls, and on each start it picks the first screen in this
 * order: data collection, email collection, then connected or disconnected content. It also reacts
 * to EQ events from the device by sending analytics and saving the EQ state to the chronicler. It
 * handles shortcuts, volume keys, OTA prompts and in-app review timing. Two fields carry state
 * between callbacks: updateInstruction is written by the update event and read by the OTA click,
 * and isVolumeCanBeIncreased is written by the block event and read by volume-up.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.boom.core.alarm.AlarmRepository
import com.garnelix.ue.boom.core.alarm.model.AlarmState
import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import com.garnelix.ue.boom.core.centurion.activeDeviceAddress
import com.garnelix.ue.boom.core.centurion.activeDeviceRecord
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.boom.core.chronicler.base.ChangedEvent
import com.garnelix.ue.boom.core.chronicler.edit
import com.garnelix.ue.boom.core.ue.model.UpdateInstruction
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.cpp.device.CPPDevice
import com.garnelix.ue.centurion.cpp.devicedata.ChannelSource
import com.garnelix.ue.centurion.cpp.notificate.notification.EQChangedEvent
import com.garnelix.ue.centurion.eq.EQSetting
import com.garnelix.ue.centurion.grouping.GroupingManager
import com.garnelix.ue.centurion.spp.BTManager
import com.garnelix.ue.centurion.spp.BluetoothState
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.centurion.utils.isBluetoothEnabled
import com.garnelix.ue.centurion.utils.observeOnMainThread
import com.garnelix.ue.howhigh.App
import com.garnelix.ue.howhigh.analytics.AnalyticsManager
import com.garnelix.ue.howhigh.contract.IMainPresenter
import com.garnelix.ue.howhigh.contract.IMainView
import com.garnelix.ue.howhigh.contract.MainContractNavigationOption
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.BlockVolumeIncreaseEvent
import com.garnelix.ue.howhigh.events.event.DataCollectionStartedEvent
import com.garnelix.ue.howhigh.events.event.DisplayDoubleUpHelpDeviceListEvent
import com.garnelix.ue.howhigh.events.event.DisplayForceConnectEvent
import com.garnelix.ue.howhigh.events.event.DisplayHelpSectionEvent
import com.garnelix.ue.howhigh.events.event.DisplayMCSmartEQTutorialEvent
import com.garnelix.ue.howhigh.events.event.DisplayMusicServicesEvent
import com.garnelix.ue.howhigh.events.event.DisplayPowerOffModalEvent
import com.garnelix.ue.howhigh.events.event.DisplayPresetsEvent
import com.garnelix.ue.howhigh.events.event.DisplayShopEvent
import com.garnelix.ue.howhigh.events.event.DisplaySpeakerControlsEvent
import com.garnelix.ue.howhigh.events.event.DisplaySpeakerNeedsUpdateEvent
import com.garnelix.ue.howhigh.events.event.DisplayUpdateInstructionsEvent
import com.garnelix.ue.howhigh.events.event.DoubleUpHelpDeviceSelectedEvent
import com.garnelix.ue.howhigh.events.event.EQSelectedEvent
import com.garnelix.ue.howhigh.events.event.EmailCollectionFlowFinishedEvent
import com.garnelix.ue.howhigh.events.event.EmailCollectionScreenShownEvent
import com.garnelix.ue.howhigh.events.event.MCAudioChannelSelectedEvent
import com.garnelix.ue.howhigh.events.event.MCEqSelectedEvent
import com.garnelix.ue.howhigh.events.event.OnboardingSelectedEvent
import com.garnelix.ue.howhigh.events.event.OpenWebViewEvent
import com.garnelix.ue.howhigh.events.event.PowerOnFailedGoSettingsEvent
import com.garnelix.ue.howhigh.events.event.RecommendedUpdateAvalibaleEvent
import com.garnelix.ue.howhigh.events.event.RemoveOneTouchSelectedEvent
import com.garnelix.ue.howhigh.events.event.SettingsSelectedEvent
import com.garnelix.ue.howhigh.events.event.ShowOutdoorModeDialog
import com.garnelix.ue.howhigh.events.event.SpeakersListSelectedEvent
import com.garnelix.ue.howhigh.events.event.UpdateSpeakerSelectedEvent
import com.garnelix.ue.howhigh.manager.HHShortcutManager
import com.garnelix.ue.howhigh.model.HHShortcut
import com.garnelix.ue.howhigh.model.SpeakerListTransitionData
import com.garnelix.ue.howhigh.ota.OTAManager
import com.garnelix.ue.howhigh.utils.PermissionUtility
import com.garnelix.ue.howhigh.utils.isPartyUpEnabled
import com.garnelix.ue.howhigh.utils.isSpeakerNeedsManuallyUpdate

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

import java.util.ArrayList

import kotlin.NotImplementedError
import kotlin.Pair

import timber.log.Timber

/**
 * deviceManager goes only to the superclass. The other dependencies are kept for event routing,
 * record editing, preferences, alarms, party-up checks and permissions.
 */
class MainPresenter(deviceManager: DeviceManager,
                    private val btManager: BTManager,
                    val chronicler: DeviceChronicler,
                    val deviceInfoProvider: DeviceInfoProvider,
                    val userPrefs: UserPrefs,
                    private val alarmManager: AlarmRepository,
                    private val groupingManager: GroupingManager,
                    private val permissionUtility: PermissionUtility,
                    val otaManager: OTAManager
) : ActiveDeviceDependedPresenter<IMainView>(deviceManager), IMainPresenter {

    companion object {
        /**
         * 35 × 24 × 60 × 60 = 3,024,000 seconds. This is the gap required between review prompts
         * after the first prompt has been shown.
         */
        private const val IN_APP_REVIEW_TIME_DELAY_SECONDS = 35 * 24 * 60 * 60
        /**
         * 14 × 24 × 60 × 60 = 1,209,600 seconds. This is the gap required before the first review
         * prompt, measured from inAppReviewShownTime.
         */
        private const val IN_APP_REVIEW_FIRST_TIME_DELAY_SECONDS = 14 * 24 * 60 * 60
    }

    /**
     * Cached from the latest RecommendedUpdateAvalibaleEvent. onUpdateOTAClicked opens OTA only
     * while this is non-null, and a disconnect hides the message but does not clear this field.
     */
    private var updateInstruction: UpdateInstruction? = null
    /**
     * Set from BlockVolumeIncreaseEvent. It gates only volume-up; volume-down ignores it.
     */
    private var isVolumeCanBeIncreased = true

    override fun onCreate() {
        super.onCreate()
        // If the email screen was shown in an earlier session, the flow is marked finished.
        // onStart then calls updateView instead of offering the email screen again.
        if (userPrefs.isEmailCollectionScreenShown) {
            userPrefs.isEmailCollectionFlowFinished = true
        }
    }

    override fun onStart() {
        super.onStart()

        Timber.d("Starting presenter")

        // Every listener below observes on the main thread and is tied to the visible lifecycle,
        // so each onStart subscribes again. Most listeners just forward the event to one view
        // method.
        subscribeToVisibleLifecycle(
                AppEventBus.listen(UpdateSpeakerSelectedEvent::class.java).observeOnMainThread()
                        .subscribe { event -> event.updateInstruction?.let { view?.showOTA(it) } },


                AppEventBus.listen(RecommendedUpdateAvalibaleEvent::class.java).observeOnMainThread()
                        .subscribe {
                            // The instruction is stored before the message is shown, so a later
                            // onUpdateOTAClicked has something to open.
                            updateInstruction = it.updateInstruction
                            view?.showUpdateAvailableMessage()
                        }
                ,

                AppEventBus.listen(EQSelectedEvent::class.java).observeOnMainThread()
                        .subscribe { view?.showEQ() },

                AppEventBus.listen(MCEqSelectedEvent::class.java).observeOnMainThread()
                        .subscribe { view?.showMCEqualizer() },

                AppEventBus.listen(RemoveOneTouchSelectedEvent::class.java).observeOnMainThread()
                        .subscribe { view?.showRemoveOneTouchConfirmation() },

                AppEventBus.listen(DisplayPowerOffModalEvent::class.java).observeOnMainThread()
                        .subscribe { view?.showPowerOffModal() },

                AppEventBus.listen(DisplayMusicServicesEvent::class.java).observeOnMainThread()
                        .subscribe { view?.showMusicServices() },

                AppEventBus.listen(DisplayPresetsEvent::class.java).observeOnMainThread()
                        .subscribe { view?.showMusicServices() },

                AppEventBus.listen(OnboardingSelectedEvent::class.java).observeOnMainThread()
                        .subscribe { view?.showOnboarding() },

                AppEventBus.listen(SettingsSelectedEvent::class.java).observeOnMainThread()
                        .subscribe { view?.showSpeakerSettings() },

                AppEventBus.listen(DisplayHelpSectionEvent::class.java).observeOnMainThread()
                        .subscribe { view?.showHelp(it.isFromOnBoarding) },

                AppEventBus.listen(PowerOnFailedGoSettingsEvent::class.java).observeOnMainThread()
                        .subscribe {
                            if (it.show) {
                                // Falls back to a fixed default name when there is no active
                                // record or the record has no name.
                                val name = chronicler.activeDeviceRecord?.name ?: "MEGABOOM 3"
                                view?.showTurnOnFailedGoSettings(name)
                            } else {
                                view?.hideTurnOnFailedGoSettings()
                            }
                        },

                AppEventBus.listen(DisplayForceConnectEvent::class.java).observeOnMainThread()
                        .subscribe { view?.showForceConnect() },

                AppEventBus.listen(SpeakersListSelectedEvent::class.java).observeOnMainThread()
                        .subscribe { event -> showSpeakersList(address = event.address
                                ?: "", transition = event.transition) },

                AppEventBus.listen(DisplayDoubleUpHelpDeviceListEvent::class.java).observeOnMainThread()
                        .subscribe { view?.showDoubleUpHelpDeviceList() },

                AppEventBus.listen(DoubleUpHelpDeviceSelectedEvent::class.java).observeOnMainThread()
                        .subscribe {
                            view?.showDoubleUpHelpDevice(it.legacySpeaker)
                        },

                AppEventBus.listen(DisplayUpdateInstructionsEvent::class.java).observeOnMainThread()
                        .subscribe { view?.showSpeakerUpdateInstructions() },

                AppEventBus.listen(DisplaySpeakerControlsEvent::class.java).observeOnMainThread()
                        .subscribe {
                            // replaceIfExist is true here, unlike the navigation entry point,
                            // which uses showNavigationViewPagerNow.
                            view?.showNavigationViewPager(
                                    replaceIfExist = true,
                                    transition = it.transition,
                                    defaultTransition = it.defaultTransition
                            )
                        },
                AppEventBus.listen(MCAudioChannelSelectedEvent::class.java).observeOnMainThread()
                        .subscribe { view?.showMCAudioChannel() },
                AppEventBus.listen(DisplayMCSmartEQTutorialEvent::class.java).observeOnMainThread()
                        .subscribe { view?.showMCSmartEQTutorial() },
                AppEventBus.listen(DisplaySpeakerNeedsUpdateEvent::class.java).observeOnMainThread()
                        .subscribe {
                            view?.showSpeakerNeedsUpdate(it.transition)
                        },
                AppEventBus.listen(ShowOutdoorModeDialog::class.java).observeOnMainThread()
                        .subscribe {
                            if (it.fromEq) {
                                view?.showEqSelectionDisabledDialog()
                            } else {
                                view?.showTurnOffOutdoorModeDialog()
                            }
                        },

                AppEventBus.listen(EmailCollectionScreenShownEvent::class.java).observeOnMainThread()
                        .subscribe {
                            view?.showEmailConfirmationScreen()
                        },
                AppEventBus.listen(EmailCollectionFlowFinishedEvent::class.java).observeOnMainThread()
                        .subscribe {
                            view?.proceedMainNavigation()
                            // Once the email flow ends, the Bluetooth and connection state is
                            // refreshed so the main content matches the current records.
                            updateView()
                        },
                AppEventBus.listen(BlockVolumeIncreaseEvent::class.java).observeOnMainThread()
                        .subscribe {
                            // block = true stops volume-up adjustments, but onVolumeUpPressed
                            // still consumes the key while a device is present.
                            isVolumeCanBeIncreased = !it.block
                        },
                AppEventBus.listen(OpenWebViewEvent::class.java).observeOnMainThread()
                        .subscribe { view?.openLink(it.link, it.showInternal) },

                AppEventBus.listen(DisplayShopEvent::class.java).observeOnMainThread()
                        .subscribe { view?.showShop() },

                (chronicler.observeChange.filter { event -> event.changeType == ChangedEvent.ChangeType.Remove }).observeOnMainThread()
                        .subscribe { updateView() },

                (btManager.observeBluetoothState.filter { it.state == BluetoothState.Off }).observeOnMainThread()
                        .subscribe { view?.showBluetoothDisabled() },

                (btManager.observeBluetoothState.filter { it.state == BluetoothState.On }).observeOnMainThread()
                        .subscribe { updateView() },

                Observable.merge(alarmManager.records.map { rec -> rec.stateObservable.map { Pair(rec, it) } }).observeOnMainThread()
                        .subscribe {
                            // Only the SNOOZE and FIRE states reopen the popup; other states are
                            // ignored.
                            if (it.second == AlarmState.SNOOZE || it.second == AlarmState.FIRE) {
                                view?.restoreAlarmPopup(it.first)
                            }
                        }
        )

        // When the data collection screen has not been shown yet, the email and main decision
        // waits for DataCollectionStartedEvent. The listener is subscribed before the screen is
        // displayed.
        if (!userPrefs.isDataCollectionScreenShown) {
            subscribeToVisibleLifecycle(
                    AppEventBus.listen(DataCollectionStartedEvent::class.java).observeOnMainThread()
                            .subscribe {
                                // Same decision as the else branch below. If the email screen was
                                // shown but the flow is not finished, nothing is displayed here.
                                if (userPrefs.isEmailCollectionFlowFinished) {
                                    updateView()
                                } else if (!userPrefs.isEmailCollectionScreenShown) {
                                    view?.showEmailCollectionScreen()
                                }
                            }
            )
            view?.showDataCollectionScreen()
        } else {
            if (userPrefs.isEmailCollectionFlowFinished) {
                updateView()
            } else if (!userPrefs.isEmailCollectionScreenShown) {
                view?.showEmailCollectionScreen()
            }
        }

        // Covers alarms that are already firing or snoozed when the presenter starts. Only the
        // first matching record gets its popup restored.
        alarmManager.records.firstOrNull { rec ->
            (rec.alarmState == AlarmState.FIRE || rec.alarmState == AlarmState.SNOOZE)
        }?.let {
            view?.restoreAlarmPopup(it)
        }


    }


    /**
     * The channel switch runs asynchronously, so reportShortcutUsed runs right after subscribing,
     * before the device confirms the new source.
     */
    override fun handleShortcut(shortcut: HHShortcut) {
        Timber.d("Handle shortcut $shortcut")
        when (shortcut) {
            HHShortcut.BT_CHANNEL_1 -> switchToAudioChannel(ChannelSource.BLUETOOTH_1)
            HHShortcut.BT_CHANNEL_2 -> switchToAudioChannel(ChannelSource.BLUETOOTH_2)
            HHShortcut.AUX -> switchToAudioChannel(ChannelSource.AUX)
            HHShortcut.OPTICAL -> switchToAudioChannel(ChannelSource.OPTICAL)

            HHShortcut.POWER_OFF -> throw NotImplementedError()
            HHShortcut.POWER_ON -> throw NotImplementedError()
        }
        HHShortcutManager.reportShortcutUsed(shortcut)
    }

    /**
     * Delegates directly to PermissionUtility.
     */
    override fun getPermissions(): ArrayList<String> {
        return permissionUtility.getPermissions()
    }

    /**
     * Acts only on CPPDevice instances; any other device, or no device, makes this a silent no-op.
     */
    private fun switchToAudioChannel(channelSource: ChannelSource) {
        // A local copy is needed for the smart cast and keeps the same device for the whole chain,
        // even if the active device changes meanwhile.
        val device = device
        if (device is CPPDevice) {
            // Zips the party-up flag with the current source so one decision can use both.
            subscribeToVisibleLifecycle(
                    Single.zip(device.isPartyUpEnabled(groupingManager), device.getActiveSource(), BiFunction<Boolean, ChannelSource, Pair<Boolean, ChannelSource>> { isPartyupOn, deviceType ->
                        Pair(isPartyupOn, deviceType)
                    })
                            .onErrorReturn({ Pair(false, ChannelSource.BLUETOOTH_1) })
                            .flatMapCompletable { pair ->
                                // switching between the two Bluetooth channels is skipped while party-up is on
                                if ((channelSource == ChannelSource.BLUETOOTH_1 || channelSource == ChannelSource.BLUETOOTH_2)
                                        && (pair.second == ChannelSource.BLUETOOTH_1 || pair.second == ChannelSource.BLUETOOTH_2)
                                        && pair.first) {
                                    // Example: BLUETOOTH_2 is requested while BLUETOOTH_1 is
                                    // active and party-up is on. The chain completes without a
                                    // command, and the success handler still shows the audio
                                    // channel screen.
                                    Completable.complete()
                                } else {
                                    return@flatMapCompletable device.setActiveSource(channelSource)
                                }
                            }
                            .applyBackgroundTaskSchedulers()
                            .subscribe({
                                // Runs on success, including the skipped case, so the channel
                                // screen appears whether or not the source changed.
                                view?.showMCAudioChannel()
                                Timber.d("Audio channel changed to $channelSource")
                            }, {
                                Timber.d("Audio channel changed failed")
                            })
            )
        }
    }

    /**
     * Disabled Bluetooth takes precedence. Otherwise an empty chronicler list shows the
     * disconnected view, and any record hides it.
     */
    private fun updateView() {

        if (!isBluetoothEnabled()) {
            view?.showBluetoothDisabled()
        } else {
            val records = chronicler.records
            if (records.isEmpty()) {
                view?.showDisconnected(false)
            } else {
                view?.hideDisconnected()
            }
        }
    }

    override fun onDoDeviceSubscriptions(device: Device) {
        super.onDoDeviceSubscriptions(device)

        // Each EQ change reported by this device is recorded for analytics and written to the
        // device's record.
        observeDeviceEvent<EQChangedEvent> { event ->
            val record = chronicler.getRecord(device.address)
            // Events for an address with no record are ignored, so neither analytics nor the
            // record is touched.
            if (record != null) {
                // Computed before the edits below, so analytics sees the previous state. Outdoor
                // mode counts as OUTDOOR, not as the stored EQ.
                val from =
                        if (record.isOutdoorModeOn) EQSetting.OUTDOOR else record.latestEQSetting
                AnalyticsManager.eqChanged(
                        from,
                        event.eqInfo.mode,
                        event.eqInfo.profile
                )
                // The outdoor flag is updated for every event, turning off when any non-OUTDOOR
                // mode arrives.
                record.edit(chronicler) {
                    isOutdoorModeOn = event.eqInfo.mode == EQSetting.OUTDOOR
                }
                // Outdoor mode is never stored as the latest EQ. Example: going from a custom EQ
                // to OUTDOOR keeps the custom setting, and switching back later reports OUTDOOR as
                // "from".
                if (event.eqInfo.mode != EQSetting.OUTDOOR) {
                    record.edit(chronicler) {
                        latestEQSetting = event.eqInfo.mode
                        latestEQProfile = event.eqInfo.profile
                    }
                }
            }
        }
    }

    override fun onActiveDeviceChange(address: String?) {
        super.onActiveDeviceChange(address)

        // Re-evaluates Bluetooth and record state for the new active device.
        updateView()

    }

    override fun isEmailCollectionScreenShown(): Boolean {
        return userPrefs.isEmailCollectionScreenShown
    }

    override fun showAppropriateSpeakerFragment(option: MainContractNavigationOption, address: String?) {
        Timber.d("Show navigation option $option for $address, current active: ${deviceManager.activeDeviceAddress}")
        // DeviceList always goes straight to the list. Every other option first optionally changes
        // the active device, then picks between the list and the navigation pager.
        when (option) {
            MainContractNavigationOption.DeviceList -> showSpeakersList()
            else -> {
                // A null or empty address keeps the current active device.
                if (!address.isNullOrEmpty()) {
                    deviceManager.activeDeviceAddress = address
                }
                // If no active address is set, nothing is shown.
                this.address?.let {
                    if (it.isNotEmpty()) {
                        val firmwareVersion = chronicler.getRecord(it)?.firmwareVersion
                        // An empty (non-null) firmware version with no connected device opens the
                        // pager at once; with a device, the choice waits for the async check. A
                        // missing record or a known version uses the synchronous helper.
                        if (firmwareVersion != null && firmwareVersion.isEmpty()) {
                            if (device == null) {
                                view?.showNavigationViewPagerNow()
                            } else {
                                checkIfSpeakerNeedsUpdateManually()
                            }
                        } else {
                            showAppropriateSpeakerFragment(isSpeakerNeedsManuallyUpdate(it, chronicler))
                        }
                    } else {
                        showSpeakersList()
                    }
                }
            }
        }
    }

    private fun showSpeakersList(replaceIfExist: Boolean = false, transition: SpeakerListTransitionData? = null, address: String = "") {
        // Passes the flags straight through; the defaults mean no replace, no transition and an
        // empty address.
        this.view?.showSpeakersList(replaceIfExist, transition, address)
    }

    private fun showAppropriateSpeakerFragment(speakerNeedsManuallyUpdate: Boolean) {
        // true sends the user to the speakers list; false opens the navigation pager right away.
        if (speakerNeedsManuallyUpdate) {
            showSpeakersList(address = "")
        } else {
            view?.showNavigationViewPagerNow()
        }
    }

    private fun checkIfSpeakerNeedsUpdateManually() {
        // Does nothing without a connected device. Errors become false, so a failed check still
        // opens the pager, and the empty error handler never runs.
        device?.let {
            subscribeToVisibleLifecycle(
                    it.isSpeakerNeedsManuallyUpdate(deviceInfoProvider)
                            .onErrorResumeNext(Single.just(false))
                            .applyBackgroundTaskSchedulers()
                            .subscribe({ needsUpdate -> showAppropriateSpeakerFragment(needsUpdate) }, {})
            )
        }
    }

    override fun onDeviceDisconnected(device: Device) {
        super.onDeviceDisconnected(device)
        // Only the message is hidden; updateInstruction stays cached for a later click.
        view?.hideUpdateAvailableMessage()
    }

    override fun onUpdateOTAClicked() {
        // Does nothing until an update event has supplied an instruction. The app-level flag is
        // set before OTA is opened.
        val info = updateInstruction
        if (info != null) {
            App.instance.isUpdateAvailableShown = true
            view?.showOTA(info)
        }
    }

    override fun onSkipOTAClicked() {
        // Skipping also counts as the update message having been shown.
        App.instance.isUpdateAvailableShown = true
    }

    override fun onVolumeUpPressed(): Boolean {
        // true means the key was handled. When increases are blocked, the key is still consumed
        // without adjusting, and false lets the system handle it when no device exists.
        return if (device != null) {
            if (isVolumeCanBeIncreased) {
                view?.adjustVolume(true)
            }
            true
        } else {
            false
        }
    }

    override fun onVolumeDownPressed(): Boolean {
        return if (device != null) {
            // Volume-down is never blocked while a device exists.
            view?.adjustVolume(false)
            true
        } else {
            false
        }
    }

    override fun onInAppReviewRequested() {
        // Elapsed time uses integer seconds. Example: 1,209,600,999 ms becomes 1,209,600 s, which
        // is not greater than the threshold, so no popup is shown until at least one more second
        // passes.
        if (userPrefs.isInAppReviewFirstTimeShown) {
            // it is not first time show in app review so delay should be bigger
            if ((System.currentTimeMillis() - userPrefs.inAppReviewShownTime) / 1000 > IN_APP_REVIEW_TIME_DELAY_SECONDS) {
                userPrefs.isInAppReviewFirstTimeShown = true
                // The time is reset before the popup is shown, so the next 35-day window starts
                // even if the user dismisses it.
                userPrefs.inAppReviewShownTime = System.currentTimeMillis()
                view?.showInAppReviewPopup {
                    // no op
                }
            }
        } else if ((System.currentTimeMillis() - userPrefs.inAppReviewShownTime) / 1000 > IN_APP_REVIEW_FIRST_TIME_DELAY_SECONDS) {
            // After the first prompt, the flag moves later calls to the 35-day branch above.
            userPrefs.isInAppReviewFirstTimeShown = true
            userPrefs.inAppReviewShownTime = System.currentTimeMillis()
            view?.showInAppReviewPopup {
                // no op
            }
        }
    }

}
