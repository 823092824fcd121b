/*
 * Drives the speaker settings screen for the active device: on start and on every reconnection it
 * reads the speaker's state through one sequential chain of Completables and pushes each value to
 * the view. When there is no device, it falls back to the cached chronicler record instead. User
 * actions from the view work only over an SPP connection; they either post navigation events on
 * AppEventBus or write a setting to the speaker and then mirror it into the chronicler record and
 * analytics. Firmware-update handling runs across several methods that share isOTASupported and
 * updateInstruction: support is decided first, then the instruction is fetched, then battery and
 * party-up checks gate the offer, and startOTA consumes it.
 */
package com.garnelix.ue.howhigh.presenters

import android.os.Build
import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.boom.core.alarm.AlarmRepository
import com.garnelix.ue.boom.core.alarm.AlarmService
import com.garnelix.ue.boom.core.alarm.edit
import com.garnelix.ue.boom.core.alarm.getAlarmSettings
import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import com.garnelix.ue.boom.core.assetmanager.getDeviceTypeFromWeb
import com.garnelix.ue.boom.core.centurion.activeDeviceAddress
import com.garnelix.ue.boom.core.centurion.activeDeviceRecord
import com.garnelix.ue.boom.core.centurion.isFeatureSupported
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.boom.core.chronicler.DeviceRec
import com.garnelix.ue.boom.core.chronicler.edit
import com.garnelix.ue.boom.core.chronicler.getRecord
import com.garnelix.ue.boom.core.chronicler.updateNameInChonicler
import com.garnelix.ue.boom.core.onetouch.amazon.AmazonService
import com.garnelix.ue.boom.core.onetouch.common.OneTouchMusic
import com.garnelix.ue.boom.core.ue.model.UpdateInstruction
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.cpp.notificate.notification.BatteryStatusChangedNotification
import com.garnelix.ue.centurion.cpp.notificate.notification.BroadcastModeChangeEvent
import com.garnelix.ue.centurion.cpp.notificate.notification.DeviceNameChangedEvent
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.devicedata.Language
import com.garnelix.ue.centurion.devicedata.SoundProfile
import com.garnelix.ue.centurion.features.Feature
import com.garnelix.ue.centurion.features.FeatureProviderFactory
import com.garnelix.ue.centurion.grouping.GroupingManager
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.centurion.utils.isCPP
import com.garnelix.ue.centurion.xup.BroadcastAudioOptions
import com.garnelix.ue.centurion.xup.BroadcastState
import com.garnelix.ue.howhigh.App
import com.garnelix.ue.howhigh.analytics.AnalyticsManager
import com.garnelix.ue.howhigh.analytics.AnalyticsValues
import com.garnelix.ue.howhigh.analytics.performance.PerformanceManager
import com.garnelix.ue.howhigh.contract.ISpeakerSettingsPresenter
import com.garnelix.ue.howhigh.contract.ISpeakerSettingsView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.DisplayAlarmSettingsEvent
import com.garnelix.ue.howhigh.events.event.DisplayHelpSectionEvent
import com.garnelix.ue.howhigh.events.event.DisplayServerSelectionScreenEvent
import com.garnelix.ue.howhigh.events.event.DoubleUpSettingsSelectedEvent
import com.garnelix.ue.howhigh.events.event.OneTouchSettingsSelectedEvent
import com.garnelix.ue.howhigh.events.event.PartyUpSettingsSelectedEvent
import com.garnelix.ue.howhigh.events.event.RenameDeviceEvent
import com.garnelix.ue.howhigh.events.event.UpdateSpeakerSelectedEvent
import com.garnelix.ue.howhigh.logging.file.FileLoggingProvider
import com.garnelix.ue.howhigh.logging.file.model.FileLoggingResult
import com.garnelix.ue.howhigh.manager.ram.RamFeaturePromptManager
import com.garnelix.ue.howhigh.model.RamPopupType
import com.garnelix.ue.howhigh.model.XupDeviceImages
import com.garnelix.ue.howhigh.ota.OTAManager
import com.garnelix.ue.howhigh.ota.OTAState
import com.garnelix.ue.howhigh.utils.PermissionUtility
import com.garnelix.ue.howhigh.utils.isFeatureSupported
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import timber.log.Timber

/**
 * Takes two AlarmRepository parameters: alarmManager is read when refreshing the alarm switch, and
 * alarmRepository is used for the permission check and for disabling the alarm.
 */
class SpeakerSettingsPresenter(
    deviceManager: DeviceManager,
    val otaManager: OTAManager,
    val groupingManager: GroupingManager,
    val chronicler: DeviceChronicler,
    val deviceInfoProvider: DeviceInfoProvider,
    val userPrefs: UserPrefs,
    private val alarmManager: AlarmRepository,
    val oneTouchMusic: OneTouchMusic,
    private val amazonService: AmazonService,
    private val permissionUtility: PermissionUtility,
    private val alarmRepository: AlarmRepository,
    private val fileLoggingProvider: FileLoggingProvider,
    private val ramFeaturePromptManager: RamFeaturePromptManager
) :
    ActiveDeviceDependedPresenter<ISpeakerSettingsView>(deviceManager),
    ISpeakerSettingsPresenter {

    /**
     * Written by updateFirmwareState and read by onFirmwareLinkPressed to choose between the OTA
     * flow and the instructions email; it stays false until the OTA feature query first succeeds.
     */
    private var isOTASupported = false
    /**
     * Set only in checkFirmwareUpdateAvailable, and only when an update is available. No code in
     * this class clears it, so it keeps the last available instruction. The battery gate, the
     * party-up gate and startOTA all read it.
     */
    var updateInstruction: UpdateInstruction? = null
    /**
     * Filled by updateSupportedLanguages; empty until that read succeeds.
     */
    private var supportedLanguages: List<Language> = emptyList()
    /**
     * Last language read over SPP. Non-SPP refreshes show this value instead, which is ENGLISH
     * before any successful read.
     */
    private var currentLanguage: Language = Language.ENGLISH

    /**
     * Records whether onCreate started the settings-fetched trace, so that onDeviceConnected
     * starts a trace only when none was started there.
     */
    private var isSettingsPerformanceTraceStarted: Boolean = false
    private var reconnectionDisposable: Disposable? = null

    /**
     * Recomputed on every read from the OTA controller of the current device; null when there is
     * no device or no controller.
     */
    private val otaState: OTAState?
        get() = device?.let { otaManager.getOTAController(it)?.state }

    /**
     * Live updates while subscribed. A name change goes straight to the view, and each battery
     * notification re-runs the OTA battery gate, which changes the view only when
     * updateInstruction holds an available update.
     */
    override fun onDoDeviceSubscriptions(device: Device) {
        super.onDoDeviceSubscriptions(device)

        observeDeviceEvent<DeviceNameChangedEvent> { notification ->
            view?.showSpeakerName(notification.name)
        }

        observeDeviceEvent<BatteryStatusChangedNotification> { notification ->
            checkBatteryLevelForOTA(
                notification.batteryStatus.userSOC,
                notification.batteryStatus.chargingState.isCharging()
            )
        }
    }

    /**
     * The trace starts only for an SPP device; the type name comes from the cached record and may
     * be null.
     */
    override fun onCreate() {
        super.onCreate()

        device?.run {
            if (connectionType == ConnectionType.SPP) {
                PerformanceManager.startSettingsFetchedTrace(chronicler.activeDeviceRecord?.type?.name)
                isSettingsPerformanceTraceStarted = true
            }
        }
    }

    /**
     * Refreshes all values each time the screen starts, in addition to refreshing on reconnects.
     */
    override fun onStart() {
        super.onStart()
        update()
    }

    /**
     * On reconnect, values are re-read first and then the alarm permission is checked, because
     * that check depends on the connection type being SPP again.
     */
    override fun onDeviceConnected(device: Device) {
        super.onDeviceConnected(device)

        // Drop "closing" subscription, because we're connected again.
        reconnectionDisposable?.dispose()

        // Covers the case where the device was not over SPP during onCreate. The chain in update
        // stops the trace when it completes, so this trace measures the fetch after reconnection.
        if (!isSettingsPerformanceTraceStarted) {
            PerformanceManager.startSettingsFetchedTrace(chronicler.activeDeviceRecord?.type?.name)
            isSettingsPerformanceTraceStarted = false
        }

        update()
        checkAlarmPermission()
    }

    override fun onDeviceDisconnected(device: Device) {
        super.onDeviceDisconnected(device)

        // Close settings unless a reconnection subscription is still active.
        if (reconnectionDisposable == null || reconnectionDisposable?.isDisposed == true)
            view?.close()
        // The alarm permission dialog is hidden whether or not the screen closes.
        view?.hideAlarmPermissionDialog()
    }

    override fun isStandbyModeWasDisabledBefore(): Boolean {
        return userPrefs.isPowerSavingModeWasEnabledBefore
    }

    /**
     * Each step logs its own error and completes, so one failed read never stops the later reads.
     * The trace is stopped once every step has run. The reads run one after another in the listed
     * order. Colour, type and hardware are read only when dev tools are enabled. Without a device,
     * cached values are shown and the settings are disabled.
     */
    override fun update() {
        device?.let { device ->
            visibleSubscriptions.add(
                updateSpeakerPowerSavingMode(device)
                    .andThen(updateSpeakerLanguage(device))
                    .andThen(updateSpeakerName(device))
                    .andThen(updateSpeakerSerialNumber(device))
                    .andThen(updateSpeakerFirmware(device))
                    .andThen(if (App.instance.isDevToolsEnabled) updateSpeakerColor(device).andThen(updateSpeakerType(device)).andThen(updateSpeakerHardware(device)) else Completable.complete())
                    .andThen(updateFirmwareState(device))
                    .andThen(updateXUPDoubleUp(device))
                    .andThen(updateAlarm(device))
                    .andThen(updateSupportedLanguages(device))
                    .andThen(updateSpeakerSounds(device))
                    .doOnComplete { PerformanceManager.stopSettingsFetchedTrace() }
                    .subscribe()
            )

            // OneTouch visibility comes from the cached record's feature support, not from a
            // device read.
            updateOneTouch()

            // Shows the locally stored alarm flag at once. updateAlarm, later in the chain,
            // overwrites it with the state read from the speaker.
            alarmManager.records.find {
                it.address == device.address
            }?.run {
                view?.showAlarmEnabled(isOn)
            }

            // Values are shown for any connection type, but only SPP enables the controls.
            view?.enableSettings(device.connectionType == ConnectionType.SPP)

            view?.showAmazonSandboxEnabled(amazonService.isSandboxEnabled)
        } ?: run {
            updateFromCache()
            view?.enableSettings(false)
        }
        // Runs for both the connected and the cached path.
        checkRamPopupAndTutorial()
    }

    /**
     * If a RAM popup is required, the standby tutorial is marked removed in the prefs for good and
     * hidden, and the popup is shown. After that, shouldShowStandbyTutorial returns false. With no
     * popup, or no address, the tutorial follows shouldShowStandbyTutorial.
     */
    override fun checkRamPopupAndTutorial() {
        address?.let { address ->
            val ramPopup = ramFeaturePromptManager.getRequiredToShowRamPopup(address)
            ramPopup?.let {
                userPrefs.isStandbyTutorialRemoved = true
                view?.showStandbyTutorial(false)
                view?.showRamDialog(it)
            } ?: view?.showStandbyTutorial(shouldShowStandbyTutorial())
        } ?: view?.showStandbyTutorial(shouldShowStandbyTutorial())
    }

    /**
     * Only stores the flag; nothing is re-read.
     */
    override fun onAmazonSandboxToggled(on: Boolean) {
        amazonService.isSandboxEnabled = on
    }

    override fun onServerTypeClicked() {
        AppEventBus.post(DisplayServerSelectionScreenEvent())
    }

    /**
     * Every value comes from the active chronicler record; if there is no record, nothing is
     * shown. The cached firmware version fills both the speaker firmware and the last-seen
     * firmware rows.
     */
    private fun updateFromCache() {
        chronicler.activeDeviceRecord?.run {

            view?.showSpeakerSounds(isSoundsOn)
            view?.showSpeakerName(name)
            view?.showSpeakerSerialNumber(serialNumber)
            view?.showSpeakerFirmware(firmwareVersion)
            view?.showSpeakerHardware(hardwareVersion)
            view?.showLastSeenFirmwareVersion(firmwareVersion)
            view?.showOneTouch(isOneTouchSupported())
            view?.showSpeakerLanguage(language)

            alarmManager.records.find {
                it.address == address
            }?.run {
                view?.showAlarmEnabled(isOn)
            }

            // PARTY_UP support is worked out locally from the cached type, firmware and hardware.
            // As in updateXUPDoubleUp, the result is inverted: supported=true gives
            // showDoubleUp(false).
            FeatureProviderFactory().getFeatureProvider(type).isFeatureSupported(
                firmwareVersion,
                hardwareVersion,
                Feature.PARTY_UP
            ).let {
                view?.showDoubleUp(it.not())
            }

            // Uses the cached versions, so an update found here is shown disabled.
            checkFirmwareUpdateAvailableByCache(this)

            view?.showSpeakerStandbyMode(isStandbyModeOn)
        }
    }

    /**
     * Pattern shared by the read helpers below: the Single is run on background schedulers, the
     * view is updated on success, and an error is logged. ignoreElement turns the result into a
     * Completable, and onErrorComplete swallows the error so the update chain keeps going.
     */
    private fun updateAlarm(device: Device): Completable {
        return device.getAlarmState()
            .applyBackgroundTaskSchedulers()
            .doOnSuccess { alarmState ->
                view?.showAlarmEnabled(alarmState.isOn())
            }
            .doOnError { Timber.e(it) }
            .ignoreElement()
            .onErrorComplete()
    }

    /**
     * Double-up is shown only when PARTY_UP is not supported.
     */
    private fun updateXUPDoubleUp(device: Device): Completable {
        return device.isFeatureSupported(Feature.PARTY_UP, deviceInfoProvider)
            .applyBackgroundTaskSchedulers()
            .doOnSuccess { result -> view?.showDoubleUp(result.not()) }
            .doOnError { Timber.e(it) }
            .ignoreElement()
            .onErrorComplete()
    }

    private fun updateSupportedLanguages(device: Device): Completable {
        return device.getSupportedLanguages()
            .applyBackgroundTaskSchedulers()
            .doOnSuccess { supportedLanguages = it }
            .doOnError { Timber.e(it) }
            .ignoreElement()
            .onErrorComplete()
    }

    /**
     * The name is written into the chronicler before the view sees it, so cached refreshes show
     * the latest name.
     */
    private fun updateSpeakerName(device: Device): Completable {
        return device.getName().updateNameInChonicler(device, chronicler)
            .applyBackgroundTaskSchedulers()
            .doOnSuccess { name -> view?.showSpeakerName(name) }
            .doOnError { Timber.e(it) }
            .ignoreElement()
            .onErrorComplete()
    }

    private fun updateSpeakerSerialNumber(device: Device): Completable {
        return device.getSerialNumber()
            .applyBackgroundTaskSchedulers()
            .doOnSuccess { serialNumber -> view?.showSpeakerSerialNumber(serialNumber) }
            .doOnError { Timber.e(it) }
            .ignoreElement()
            .onErrorComplete()
    }

    /**
     * Only SPP reads the language from the speaker.
     */
    private fun updateSpeakerLanguage(device: Device): Completable {
        return if (device.connectionType == ConnectionType.SPP) {
            device.getLanguage()
                .applyBackgroundTaskSchedulers()
                .doOnSuccess { language ->
                    currentLanguage = language
                    view?.showSpeakerLanguage(language)
                }
                .doOnError { Timber.e(it) }
                .ignoreElement()
                .onErrorComplete()
        } else {
            // This branch runs while update builds the chain, not in chain order, so the cached
            // language shows before any other read finishes.
            view?.showSpeakerLanguage(currentLanguage)
            return Completable.complete()
        }
    }

    /**
     * A standalone subscription, not part of the chain. It is used when the OTA support query
     * fails and on non-SPP connections.
     */
    private fun updateCurrentFirmwareVersion(device: Device) {
        subscribeToVisibleLifecycle(
            device.getFirmwareVersion()
                .applyBackgroundTaskSchedulers()
                .subscribe({ firmwareVersion ->
                    view?.showCurrentFirmwareVersion(firmwareVersion)
                }, { Timber.e(it) })
        )
    }

    /**
     * A Completable form of updateCurrentFirmwareVersion that can be joined with andThen.
     */
    private fun getAndUpdateCurrentFirmwareVersion(device: Device): Completable {
        return device.getFirmwareVersion().applyBackgroundTaskSchedulers()
            .doOnSuccess { version -> view?.showCurrentFirmwareVersion(version) }
            .doOnError { Timber.e(it) }
            .ignoreElement()
            .onErrorComplete()
    }

    /**
     * The image name shown next to the colour is looked up through XupDeviceImages.
     */
    private fun updateSpeakerColor(device: Device): Completable {
        return device.getColor()
            .applyBackgroundTaskSchedulers()
            .doOnSuccess { color ->
                view?.showSpeakerColor(XupDeviceImages.getDeviceImage(color).name, color)
            }
            .doOnError { Timber.e(it) }
            .ignoreElement()
            .onErrorComplete()
    }

    /**
     * The type is resolved through deviceInfoProvider rather than read from the speaker; it is
     * shown only when dev tools are enabled.
     */
    private fun updateSpeakerType(device: Device): Completable {
        return device.getDeviceTypeFromWeb(deviceInfoProvider)
            .applyBackgroundTaskSchedulers()
            .doOnSuccess { type -> view?.showSpeakerType(type.typeName) }
            .doOnError { Timber.e(it) }
            .ignoreElement()
            .onErrorComplete()
    }

    private fun updateSpeakerFirmware(device: Device): Completable {
        return device.getFirmwareVersion()
            .applyBackgroundTaskSchedulers()
            .doOnSuccess { firmwareVersion -> view?.showSpeakerFirmware(firmwareVersion) }
            .doOnError { Timber.e(it) }
            .ignoreElement()
            .onErrorComplete()
    }

    private fun updateSpeakerHardware(device: Device): Completable {
        return device.getHardwareRevision()
            .applyBackgroundTaskSchedulers()
            .doOnSuccess { hardwareVersion -> view?.showSpeakerHardware(hardwareVersion) }
            .doOnError { Timber.e(it) }
            .ignoreElement()
            .onErrorComplete()
    }

    /**
     * The BLE state is shown as the standby (power saving) switch value.
     */
    private fun updateSpeakerPowerSavingMode(device: Device): Completable {
        return device.getBLEState()
            .applyBackgroundTaskSchedulers()
            .doOnSuccess { isPowerSavingModeEnable -> view?.showSpeakerStandbyMode(isPowerSavingModeEnable) }
            .doOnError { Timber.e(it) }
            .ignoreElement()
            .onErrorComplete()

    }

    private fun updateSpeakerSounds(device: Device): Completable {
        return device.getEnableSounds()
            .applyBackgroundTaskSchedulers()
            .doOnSuccess { isSpeakerSoundsOn -> view?.showSpeakerSounds(isSpeakerSoundsOn) }
            .doOnError { Timber.e(it) }
            .ignoreElement()
            .onErrorComplete()
    }

    /**
     * Reads the cached record, so it works with or without a connected device.
     */
    private fun updateOneTouch() {
        view?.showOneTouch(isOneTouchSupported())
    }

    /**
     * Stores OTA support and branches: if supported, the update check runs; if not, the
     * plugin-needed message is shown; on error, only the current version is shown. These
     * follow-ups are separate subscriptions, so the chain in update does not wait for them.
     */
    private fun updateFirmwareState(device: Device): Completable {
        return device.isFeatureSupported(Feature.OTA, deviceInfoProvider)
            .applyBackgroundTaskSchedulers()
            .doOnSuccess { isFirmwareUpdateSupported ->
                isOTASupported = isFirmwareUpdateSupported
                if (isFirmwareUpdateSupported) checkFirmwareUpdateAvailable(device)
                else checkFirmwareVersionForPlugin()
            }
            .doOnError { error ->
                Timber.d(error, "error while checking out FW supported ")
                updateCurrentFirmwareVersion(device)
            }
            .ignoreElement()
            .onErrorComplete()
    }

    /**
     * Does nothing when no device is active.
     */
    private fun checkFirmwareVersionForPlugin() {
        device?.let { device ->
            subscribeToVisibleLifecycle(
                device.getFirmwareVersion()
                    .applyBackgroundTaskSchedulers()
                    .subscribe({ firmwareVersion ->
                        view?.showFirmwareNeedPlugin(firmwareVersion)
                    }, { Timber.e(it) })
            )
        }
    }

    /**
     * Zip waits for both the firmware version and the update instruction; if either fails, the
     * error handler shows that no update is available.
     */
    private fun checkFirmwareUpdateAvailable(device: Device) {
        if (device.connectionType == ConnectionType.SPP) {
            subscribeToVisibleLifecycle(
                Single.zip(
                    device.getFirmwareVersion(),
                    otaManager.getUpdateInstruction(device)
                ) { t1, t2 -> Pair(t1, t2) }
                    .applyBackgroundTaskSchedulers()
                    .subscribe({ (firmwareVersion, updateInstruction) ->
                        if (updateInstruction.isUpdateAvailable) {
                            this.updateInstruction = updateInstruction
                            view?.showCurrentFirmwareVersion(firmwareVersion)

                            // An update is offered only in the Ready, Init or Error state; any
                            // other controller state shows no update. If there is no controller,
                            // no firmware offer is shown at all.
                            otaManager.getOTAController(device.address)
                                ?.run {
                                    Timber.d("FW update available! OTA state: $state")
                                    when (state) {
                                        OTAState.Ready,
                                        OTAState.Init,
                                        OTAState.Error -> {
                                            // CPP devices go through the battery gate before the
                                            // offer. Other devices are offered the first step's
                                            // version right away.
                                            if (device.isCPP) {
                                                getBatteryLevelForOTA(device)
                                            } else {
                                                view?.showFirmwareAvailable(
                                                    newVersion = updateInstruction.updateStepInfoList.first().firmwareVersion,
                                                    patchNotes = updateInstruction.preUpdateMessage,
                                                    enabled = true
                                                )
                                            }
                                        }
                                        else -> view?.showFirmwareNotAvailable()
                                    }
                                }
                        } else view?.showFirmwareNotAvailable()

                        // For CPP, the tutorial is shown later by checkBatteryLevelForOTA when the
                        // update is offered.
                        if (!device.isCPP) {
                            view?.showStandbyTutorial(shouldShowStandbyTutorial())
                        }
                    }, {
                        view?.showFirmwareNotAvailable()
                        view?.showStandbyTutorial(shouldShowStandbyTutorial())
                    })
            )
        } else {
            // Over non-SPP, only the installed version is shown and no update check is made.
            updateCurrentFirmwareVersion(device)
            view?.showStandbyTutorial(shouldShowStandbyTutorial())
        }
    }

    /**
     * Reads the battery once and feeds it into the same gate that battery notifications use.
     */
    private fun getBatteryLevelForOTA(device: Device) {
        device.getBatteryInfo()
            .applyBackgroundTaskSchedulers()
            .subscribe({ batteryInfo ->
                checkBatteryLevelForOTA(
                    batteryLevel = batteryInfo.battery,
                    isCharging = batteryInfo.batteryChargingState.isCharging()
                )
            }, {
                Timber.e(it)
            })
    }

    /**
     * The update is blocked only when the battery is below 20 and not charging. For example, 19
     * and not charging is blocked; 19 and charging is offered; 20 and not charging is offered. The
     * blocked dialog shows postUpdateMessage and the offer shows preUpdateMessage. Nothing happens
     * without an available updateInstruction.
     */
    private fun checkBatteryLevelForOTA(batteryLevel: Int, isCharging: Boolean) {
        updateInstruction?.let {
            if (it.isUpdateAvailable) {
                if (batteryLevel < 20 && isCharging.not()) {
                    view?.showFirmwareBlockedByBatteryLevel(
                        newVersion = it.updateStepInfoList.first().firmwareVersion,
                        patchNotes = it.postUpdateMessage,
                    ) ?: return
                } else {
                    view?.showFirmwareAvailable(
                        newVersion = it.updateStepInfoList.first().firmwareVersion,
                        patchNotes = it.preUpdateMessage,
                        enabled = true
                    )
                    view?.showStandbyTutorial(shouldShowStandbyTutorial())
                }
            }
        }
    }

    /**
     * Runs from cached versions when disconnected, so the offer is shown with enabled = false and
     * cannot be started from here.
     */
    private fun checkFirmwareUpdateAvailableByCache(deviceRec: DeviceRec) {
        subscribeToVisibleLifecycle(
            otaManager.getUpdateInstruction(
                deviceType = deviceRec.type,
                color = deviceRec.color,
                firmwareVersion = deviceRec.firmwareVersion,
                hardwareRevision = deviceRec.hardwareVersion
            ).applyBackgroundTaskSchedulers()
                .subscribe({ updateInstruction ->
                    if (updateInstruction.isUpdateAvailable) {
                        view?.showFirmwareAvailable(
                            newVersion = updateInstruction.updateStepInfoList.first().firmwareVersion,
                            patchNotes = updateInstruction.preUpdateMessage,
                            enabled = false
                        )
                    } else view?.showFirmwareNotAvailable()
                }, {
                    view?.showFirmwareNotAvailable()
                })
        )
    }

    /**
     * Each navigation entry below follows the same rule: post the screen event over SPP, otherwise
     * report the speaker unavailable.
     */
    override fun onAlarmSelected() {
        if (device?.connectionType == ConnectionType.SPP) {
            AppEventBus.post(DisplayAlarmSettingsEvent())
        } else
            view?.showSpeakerUnavailable()
    }

    override fun onDoubleUpSelected() {
        if (device?.connectionType == ConnectionType.SPP) {
            AppEventBus.post(DoubleUpSettingsSelectedEvent())
        } else
            view?.showSpeakerUnavailable()
    }

    override fun onSpeakerNameSelected() {
        if (device?.connectionType == ConnectionType.SPP) {
            AppEventBus.post(RenameDeviceEvent())
        } else
            view?.showSpeakerUnavailable()
    }

    /**
     * Turning standby off first asks for confirmation. The dialog's flag is true only for the
     * Puccini and Chopin device types. Without SPP or without a device, the switch is set back to
     * on.
     */
    override fun onStandbyModeToggled(checked: Boolean) {
        // Turning standby mode on needs no confirmation.
        if (checked) {
            switchStandbyMode(true, isFromDialog = false)
            return
        }

        device?.let { device ->
            if (device.connectionType == ConnectionType.SPP)
                subscribeToVisibleLifecycle(
                    device.getDeviceType()
                        .applyBackgroundTaskSchedulers()
                        .subscribe({ deviceType ->
                            val isPartyUpEnabled =
                                deviceType == DeviceType.Puccini || deviceType == DeviceType.Chopin
                            view?.showDisableStandbyModeDialog(isPartyUpEnabled)
                        }, { Timber.e(it) })
                )
            else {
                view?.showSpeakerUnavailable()
                view?.showSpeakerStandbyMode(true)
            }
        } ?: run {
            view?.showSpeakerUnavailable()
            view?.showSpeakerStandbyMode(true)
        }
    }

    /**
     * On a successful write, the prefs flag is set only when enabling, so it never returns to
     * false here. The RAM manager is told about a manual disable, the cached record is updated,
     * and analytics records whether the change came from the popup. The switch is updated only
     * after success. For an unavailable speaker, it is set back to !enable.
     */
    override fun switchStandbyMode(enable: Boolean, isFromDialog: Boolean) {
        device?.let { device ->
            if (device.connectionType == ConnectionType.SPP) {
                subscribeToVisibleLifecycle(
                    device.setBLEState(enable)
                        .applyBackgroundTaskSchedulers()
                        .subscribe({
                            if (enable) userPrefs.isPowerSavingModeWasEnabledBefore = true
                            if (!enable) address?.let { ramFeaturePromptManager.onBleModeManuallyDisabled(it) }
                            device.getRecord(chronicler)?.edit(chronicler) {
                                isStandbyModeOn = enable
                            }
                            AnalyticsManager.setRamState(enable)
                            AnalyticsManager.btStandbyChanged(
                                enabled = enable,
                                source = if (isFromDialog) AnalyticsValues.StandByChangedSource.Popup else AnalyticsValues.StandByChangedSource.Settings
                            )
                            view?.showSpeakerStandbyMode(enable)
                        }, { Timber.e(it) })
                )
            } else {
                view?.showSpeakerUnavailable()
                view?.showSpeakerStandbyMode(!enable)
            }
        } ?: run {
            view?.showSpeakerUnavailable()
            view?.showSpeakerStandbyMode(!enable)
        }
    }

    /**
     * defer builds the power-on sound only after setEnableSounds completes, and only when
     * enabling. A sound failure is ignored, so it cannot undo a successful setting. Without SPP or
     * without a device, the switch is set back.
     */
    override fun onSpeakerSoundsToggled(checked: Boolean) {
        device?.let { device ->
            if (device.connectionType == ConnectionType.SPP) {
                subscribeToVisibleLifecycle(
                    device.setEnableSounds(checked)
                        .andThen(Completable.defer {
                            if (checked)
                                device.emitSound(SoundProfile.POWER_ON).onErrorComplete()
                            else
                                Completable.complete()
                        })
                        .applyBackgroundTaskSchedulers()
                        .subscribe({
                            device.getRecord(chronicler)?.edit(chronicler) {
                                isSoundsOn = checked
                            }
                            AnalyticsManager.speakerSoundsOptionChanged(checked)
                        }, { Timber.e(it) })
                )
            } else {
                view?.showSpeakerUnavailable()
                view?.showSpeakerSounds(!checked)
            }
        } ?: run {
            view?.showSpeakerUnavailable()
            view?.showSpeakerSounds(!checked)
        }
    }

    override fun onEmailEntrySelected() {
        view?.showEmailEntry()
    }

    override fun onHelpSelected() {
        AppEventBus.post(DisplayHelpSectionEvent(false))
    }

    /**
     * Over SPP with OTA support, CPP devices first check party-up; other devices go straight to
     * confirmation, flagged by whether the OTA state is Ready. Without OTA support, the
     * instructions email is shown. With no device, nothing happens.
     */
    override fun onFirmwareLinkPressed() {
        device?.let { device ->
            if (device.connectionType == ConnectionType.SPP) {
                if (isOTASupported) {
                    if (device.isCPP) checkPartyUpStateForOTA(device)
                    else view?.showFirmwareUpdateConfirmationDialog(otaState == OTAState.Ready)
                } else {
                    showInstructionsEmail()
                }
            } else view?.showSpeakerUnavailable()

        }
    }

    /**
     * An active broadcast blocks the update with the XUP dialog; otherwise the confirmation is
     * shown. This uses subscribeToLifecycle, not the visible-lifecycle helper used elsewhere.
     */
    private fun checkPartyUpStateForOTA(device: Device) {
        if (device.isCPP) {
            subscribeToLifecycle(
                device.getBroadcastMode()
                    .applyBackgroundTaskSchedulers()
                    .subscribe({ broadcastConfiguration ->
                        if (broadcastConfiguration.broadcastState.isEnabled()) {
                            view?.showFirmwareBlockedByXUPDialog()
                                ?: return@subscribe
                        } else {
                            view?.showFirmwareUpdateConfirmationDialog(otaState == OTAState.Ready)
                        }
                    }, { Timber.e(it) })
            )
        } else {
            updateInstruction?.let { updateInstruction ->
                view?.showFirmwareAvailable(
                    newVersion = updateInstruction.updateStepInfoList.first().firmwareVersion,
                    patchNotes = updateInstruction.preUpdateMessage,
                    enabled = true
                )
            }
        }
    }

    /**
     * Expects updateInstruction to have been set by checkFirmwareUpdateAvailable; a null value
     * throws NullPointerException at the !! operators. The analytics event is sent only when the
     * cached record has a firmware version.
     */
    private fun startOTA(device: Device) {
        device.getRecord(chronicler)?.firmwareVersion?.let {
            AnalyticsManager.fwUpdateStart(
                oldFwVersion = it,
                newFwVersion = updateInstruction!!.version
            )
        }
        AppEventBus.post(
            UpdateSpeakerSelectedEvent(
                updateInstruction!!
            )
        )
    }

    /**
     * mergeWith completes only when both the disable command and the first
     * BroadcastModeChangeEvent have completed. This means OTA starts only after the speaker
     * reports the mode change.
     */
    override fun onEndPartyUpConfirmed() {
        device ?: return

        subscribeToLifecycle(
            device!!.setBroadcastMode(
                state = BroadcastState.DISABLE,
                audioOptions = BroadcastAudioOptions.DOUBLE_UP
            )
                .mergeWith(
                    device!!.observeNotification
                        .ofType(
                            BroadcastModeChangeEvent::class.java
                        )
                        .take(1).ignoreElements()
                )
                .doOnSubscribe {
                    Timber.d("Disabling party up before OTA.")
                }
                .applyBackgroundTaskSchedulers()
                .subscribe({ startOTA(device = device!!) }, { Timber.e(it) })
        )
    }

    /**
     * Only logs a warning when no device is active.
     */
    override fun onFirmwareUpdateConfirmed() {
        device?.run { startOTA(device = this) }
            ?: Timber.w("Firmware update confirmed, but active device is null.")
    }

    private fun showInstructionsEmail() {
        view?.showInstructionsEmail()
    }

    override fun onPartyUpSelected() {
        if (device?.connectionType == ConnectionType.SPP) {
            AppEventBus.post(PartyUpSettingsSelectedEvent())
        } else
            view?.showSpeakerUnavailable()
    }

    /**
     * Analytics is logged before the branch. OneTouch settings open only when at least one music
     * service is logged in; otherwise the music services picker is shown.
     */
    override fun onOneTouchSelected() {
        if (device?.connectionType == ConnectionType.SPP) {
            AnalyticsManager.oneTouchSpeakerSettingsGetStartedSelected()
            if (oneTouchMusic.getLoggedMusicServices().isNotEmpty())
                AppEventBus.post(OneTouchSettingsSelectedEvent())
            else view?.showMusicServices()
        } else
            view?.showSpeakerUnavailable()
    }

    override fun onSpeakerLanguageSelected() {
        if (device?.connectionType == ConnectionType.SPP)
            view?.showSpeakerLanguagesScreen()
        else
            view?.showSpeakerUnavailable()
    }

    /**
     * Sets the global flag so that later update calls include the dev reads, and reads those
     * values once right away.
     */
    override fun enableDevTools() {
        App.instance.isDevToolsEnabled = true
        device?.run {
            visibleSubscriptions.add(
                updateSpeakerColor(this)
                    .andThen(updateSpeakerType(this))
                    .andThen(updateSpeakerFirmware(this))
                    .andThen(updateSpeakerHardware(this))
                    .subscribe()
            )
        }
        view?.showEnableDevToolsSetting()
    }

    /**
     * Checked only from Android 12 (API level S) onward and only over SPP; in every other case the
     * dialog is hidden.
     */
    override fun checkAlarmPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && device?.connectionType == ConnectionType.SPP) {
            if (permissionUtility.isAlarmPermissionGranted())
                onAlarmPermissionGranted()
            else
                onAlarmPermissionNotGranted()
        } else
            view?.hideAlarmPermissionDialog()
    }

    /**
     * The dialog is shown only when this device's stored alarm is on; an empty name is passed if
     * there is no cached record.
     */
    private fun onAlarmPermissionNotGranted() {
        if (alarmRepository.getRecord(deviceManager.activeDeviceAddress)?.isOn == true)
            view?.showAlarmPermissionDialog(chronicler.activeDeviceRecord?.name ?: "")
    }

    /**
     * The service starts when any stored alarm is active, on any device, not only the current one.
     */
    private fun onAlarmPermissionGranted() {
        view?.hideAlarmPermissionDialog()
        if (alarmRepository.isAnyActiveAlarm())
            AlarmService.start(App.instance.applicationContext)
    }

    /**
     * The local record is switched off first. Then the speaker's alarm time is set to 0, the
     * ALARM_OFF sound plays with its errors ignored, and finally the alarm state is read back so
     * the view shows what the speaker reports.
     */
    override fun disableAlarm() {
        device?.let { device ->
            device.getAlarmSettings(alarmRepository).edit(alarmRepository) { isOn = false }

            subscribeToVisibleLifecycle(
                device.setAlarmTime(0)
                    .andThen(device.emitSound(SoundProfile.ALARM_OFF).onErrorComplete())
                    .andThen(updateAlarm(device))
                    .applyBackgroundTaskSchedulers()
                    .subscribe({ Timber.d("Alarm disabled.") }, { Timber.e(it) })
            )
        }
    }

    /**
     * Persisting the flag keeps the tutorial hidden on later visits.
     */
    override fun onStandbyTutorialClosed() {
        userPrefs.isStandbyTutorialRemoved = true
        view?.showStandbyTutorial(false)
    }

    /**
     * Decided from the cached record; false when there is none.
     */
    override fun isStandbyModeSupported(): Boolean {
        return chronicler.activeDeviceRecord?.run {
            this.isFeatureSupported(Feature.STANDBY)
        } ?: false
    }

    /**
     * Three outcomes: a zip to share, separate files to share, or an error message.
     */
    override fun onShareLogsClicked() {
        when (val result = fileLoggingProvider.provideFileLoggingResult()) {
            is FileLoggingResult.ZipSuccess -> {
                view?.shareCompressedLogFile(result.zipUri) ?: return
            }
            is FileLoggingResult.FilesSuccess -> {
                view?.shareLogFiles(result.filesUri) ?: return
            }
            is FileLoggingResult.Error -> {
                view?.showLoggingError(result.message) ?: return
            }
        }
    }

    /**
     * For the two MaximizeBattery popups, standby is turned off. On a connected device this goes
     * through switchStandbyMode with isFromDialog = true, so analytics records the popup. Without
     * a device, only the cached record is updated. The dialog is hidden in every case.
     */
    override fun onRamDialogPositiveButtonClicked(type: RamPopupType) {
        address?.let { ramFeaturePromptManager.onRamPositiveButtonClicked(type, it) }

        if (type == RamPopupType.MaximizeBatterySpecificSpeaker ||
            type == RamPopupType.MaximizeBatteryRegularSpeaker
        ) {
            device?.run { switchStandbyMode(false, true) } ?: run {
                address?.let {
                    chronicler.getRecord(it)?.let { deviceRec ->
                        deviceRec.edit(chronicler) {
                            isStandbyModeOn = false
                        }
                    }
                }
            }
        }

        hideRamDialog()
    }

    /**
     * The manager records the dismissal for this address before the dialog is hidden.
     */
    override fun onRamDialogNegativeButtonClicked(type: RamPopupType) {
        address?.let { ramFeaturePromptManager.onRamNegativeButtonClicked(type, it) }
        hideRamDialog()
    }

    private fun hideRamDialog() {
        view?.hideRamDialog()
    }

    private fun isOneTouchSupported(): Boolean {
        return chronicler.activeDeviceRecord?.run {
            this.isFeatureSupported(Feature.ONE_TOUCH)
        } ?: false
    }

    /**
     * The tutorial shows only when standby is supported and the user has not dismissed it.
     */
    private fun shouldShowStandbyTutorial() =
        isStandbyModeSupported() && !userPrefs.isStandbyTutorialRemoved

}
