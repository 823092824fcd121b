package com.garnelix.ue.howhigh.presenters

import android.os.Build
import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.boom.core.alarm.AlarmRepository
import com.garnelix.ue.boom.core.alarm.AlarmService
import com.garnelix.ue.boom.core.alarm.edit
import com.garnelix.ue.boom.core.alarm.getAlarmSettings
import com.garnelix.ue.boom.core.centurion.getActiveDeviceAddress
import com.garnelix.ue.boom.core.centurion.getActiveDeviceRecord
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.boom.core.chronicler.edit
import com.garnelix.ue.boom.core.eq.EQProfileProviderFactory
import com.garnelix.ue.boom.core.eq.IEQProfileProvider
import com.garnelix.ue.centurion.ble.BLEGenericDiscoveryInfo
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.devicedata.BroadcastReceiverStatus
import com.garnelix.ue.centurion.devicedata.SoundProfile
import com.garnelix.ue.centurion.eq.EQSetting
import com.garnelix.ue.centurion.features.Feature
import com.garnelix.ue.centurion.spp.SPPDiscoverer
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.centurion.utils.getUserSOC
import com.garnelix.ue.howhigh.App
import com.garnelix.ue.howhigh.contract.ISpeakerControlsPresenter
import com.garnelix.ue.howhigh.contract.ISpeakerControlsView
import com.garnelix.ue.howhigh.contract.PowerState
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.BlockVolumeIncreaseEvent
import com.garnelix.ue.howhigh.manager.ActiveAudioDevice
import com.garnelix.ue.howhigh.manager.ActiveAudioDeviceManager
import com.garnelix.ue.howhigh.manager.ram.RamFeaturePromptManager
import com.garnelix.ue.howhigh.model.RamPopupType
import com.garnelix.ue.howhigh.utils.PermissionUtility
import com.garnelix.ue.howhigh.utils.areSeveralDevicesFound
import com.garnelix.ue.howhigh.utils.isFeatureSupported
import timber.log.Timber

class SpeakerControlsPresenter(
    private val sppDiscoverer: SPPDiscoverer,
    val chronicler: DeviceChronicler,
    private val userPrefs: UserPrefs,
    private val permissionUtility: PermissionUtility,
    private val alarmRepository: AlarmRepository,
    private val activeAudioDeviceManager: ActiveAudioDeviceManager,
    private val ramFeaturePromptManager: RamFeaturePromptManager
) : VolumeControlPresenter<ISpeakerControlsView>(), ISpeakerControlsPresenter {
    private var eqProfileProvider: IEQProfileProvider? = null

    private var isSelected = false

    private var isInactiveSpeakerForVolumePopupClosed = false

    private var isMegaphoneMode = false

    private var currentPowerState = PowerState.DEFAULT

    private fun onTurnOffFailed() {
        view?.showTurnOffFailed()
        restoreToDefaultPowerState()
    }

    private fun onTurningOff() {
        // The state is set before the UI updates, so that updateProcessState and bleInfoUpdated
        // see TURNING_OFF.
        currentPowerState = PowerState.TURNING_OFF
        showPowerProcessing(true)
        updateProcessState()
    }

    private fun bleInfoUpdated(info: BLEGenericDiscoveryInfo) {
        // Over SPP the speaker reports its own battery and power state, so BLE advertisements are
        // only used for the other connection types.
        if (device?.connectionType != ConnectionType.SPP) {
            view?.updateBattery(info.isCharging, info.getUserSOC(), info.batteryLevel)
            // The disconnected view is refreshed only when no power transition is in progress.
            // Otherwise it would overwrite the turning-on or turning-off UI.
            if (currentPowerState == PowerState.TURNED_OFF || currentPowerState == PowerState.DEFAULT) {
                // The speaker is shown as on unless its broadcast receiver status reports
                // POWER_OFF.
                view?.showDisconnectedDevice(info.receiverStatus != BroadcastReceiverStatus.POWER_OFF, true)
            }
        }
    }

    private fun updateOutdoorMode() {
        //update outdoor mode from the current EQ setting of the device
        device?.let {
            subscribeToVisibleLifecycle(
                it.getEQSetting()
                    .applyBackgroundTaskSchedulers()
                    .subscribe({ setting ->
                        Timber.d("Update outdoor mode, current setting: $setting")
                        // The outdoor flag is stored in the device record, so it persists beyond
                        // this screen.
                        getActiveDeviceRecord(chronicler)?.edit(chronicler) {
                            isOutdoorModeOn = setting == EQSetting.OUTDOOR
                        }
                        view?.updateOutdoorState(setting == EQSetting.OUTDOOR, false)
                    }, { throwable: Throwable -> Timber.e(throwable) })
            )
        }
    }

    private fun fetchEQProfileProvider() {
        device?.let { device ->
            subscribeToVisibleLifecycle(
                EQProfileProviderFactory()
                    .getEQProfileProvider(device)
                    .applyBackgroundTaskSchedulers()
                    .subscribe(
                        {
                            eqProfileProvider = it
                        },
                        { throwable ->
                            Timber.e(throwable)
                        }
                    )
            )
        }
    }

    private fun handleEQChanges(it: EQSetting) {
        view?.updateOutdoorState(it == EQSetting.OUTDOOR, isSelected)
    }

    override fun checkAlarmPermission() {
        // The alarm permission is only checked on Android S and later, and only over SPP. In every
        // other case the dialog is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && device?.connectionType == ConnectionType.SPP) {
            if (permissionUtility.isAlarmPermissionGranted) {
                onAlarmPermissionGranted()
            } else {
                onAlarmPermissionNotGranted()
            }
        } else {
            view?.hideAlarmPermissionDialog()
        }
    }

    private fun onAlarmPermissionNotGranted() {
        // The dialog is shown only when the active device's alarm is on. Without the permission
        // and with no alarm set, nothing is shown.
        if (alarmRepository.getRecord(deviceManager.getActiveDeviceAddress()).isOn) {
            view?.showAlarmPermissionDialog(getActiveDeviceRecord(chronicler)?.name)
        }
    }

    private fun onAlarmPermissionGranted() {
        view?.hideAlarmPermissionDialog()
        if (alarmRepository.isAnyActiveAlarm) {
            // The service starts only when some alarm is active, so granting the permission alone
            // does not start a foreground service.
            AlarmService.start(App.getInstance().applicationContext)
        }
    }

    override fun disableAlarm() {
        device?.let { device ->
            // disable alarm
            getAlarmSettings(device, alarmRepository).edit(alarmRepository) { isOn = false }

            // disable in device
            val disposable = device.setAlarmTime(0L)
                .andThen(device.emitSound(SoundProfile.ALARM_OFF).onErrorComplete())
                .applyBackgroundTaskSchedulers()
                .subscribe(
                    { Timber.d("Alarm disabled.") },
                    { throwable -> Timber.e(throwable) }
                )
            subscribeToVisibleLifecycle(disposable)
        }
    }

    override fun doOnVolumeChanged() {
        checkMegaphoneVolume()
    }

    private fun checkMegaphoneVolume() {
        if (isMegaphoneMode) {
            // Tooltip and volume block apply only in megaphone mode, once the level reaches 70% of
            // maxLevel and the tooltip was not dismissed. With maxLevel 32, level 23 or more
            // qualifies, since 32 * 0.7 = 22.4. It also needs this speaker to be the active audio
            // device, or no A2DP device to be known.
            if (currentVolume.level >= currentVolume.maxLevel * MEGAPHONE_VOLUME_REACHED_PROCENTAGE &&
                !userPrefs.isMegaphoneVolumeTooltipRemoved &&
                (isAudioDeviceActive() || activeAudioDeviceManager.getActiveA2dpDeviceAddress() == ActiveAudioDevice.Unknown)
            ) {
                view?.showMegaphoneVolumeTooltip()
                // The block event is posted on every volume change: true while the threshold holds
                // and false otherwise, so the block is lifted as soon as the level drops or the
                // mode ends.
                AppEventBus.post(BlockVolumeIncreaseEvent(true))
            } else {
                AppEventBus.post(BlockVolumeIncreaseEvent(false))
                view?.hideMegaphoneVolumeTooltip()
            }
        } else {
            AppEventBus.post(BlockVolumeIncreaseEvent(false))
            view?.hideMegaphoneVolumeTooltip()
        }
    }

    private fun shouldAllowEnableMegaphone(): Boolean {
        if (!userPrefs.showInactiveSpeakerForMegaphoneDialog) {
            return true
        }

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            isAudioDeviceActive() || !areSeveralDevicesFound(sppDiscoverer)
        } else {
            // map keeps one element per connected device, so size counts all connected devices,
            // not only SPP ones. Enabling is allowed when exactly one device is connected.
            deviceManager.connectedDevices.map { it.connectionType == ConnectionType.SPP }.size == 1
        }
    }

    override fun shouldAllowVolumeChanges(): Boolean {
        // The inactive-speaker check is skipped once the popup was closed, when the preference is
        // off, or in megaphone mode. In those cases changes are always allowed.
        return if (userPrefs.showInactiveSpeakerForVolumeDialog && !isInactiveSpeakerForVolumePopupClosed && !isMegaphoneMode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // On P and later, changes are allowed when this speaker is the active A2DP output,
                // or when there are not several discovered devices to mix it up with.
                isAudioDeviceActive() || !areSeveralDevicesFound(sppDiscoverer)
            } else {
                deviceManager.connectedDevices.map { it.connectionType == ConnectionType.SPP }.size == 1
            }
        } else {
            true
        }
    }

    override fun manageVolumeChangesWhenItIsNotAllowed() {
        if (!shouldAllowVolumeChanges()) {
            view?.showInactiveSpeakerForVolumeDialog(
                getActiveDeviceRecord(chronicler)?.name,
                activeAudioDeviceManager.getActiveA2dpDeviceAddress() is ActiveAudioDevice.Unknown
            )
        }
    }

    override fun onMegaphoneMicVolumeDialogClicked() {
        userPrefs.setMegaphoneMicLevelShown(true)
        view?.hideMegaphoneMicVolumeDialog()
    }

    private fun isAudioDeviceActive(): Boolean {
        val deviceAddress = activeAudioDeviceManager.getActiveA2dpDeviceAddress()
        return (deviceAddress as? ActiveAudioDevice.BluetoothAudioDevice)?.run {
            // An empty A2DP address never counts as a match, so an unset address cannot equal an
            // unset device address.
            address.isNotEmpty() && address == getAddress()
        } ?: false
    }

    private val isMultiChannelSupported: Boolean
        get() = getActiveDeviceRecord(chronicler)?.isFeatureSupported(Feature.CHANNEL) ?: false

    private fun isOneTouchSupported(): Boolean =
        getActiveDeviceRecord(chronicler)?.isFeatureSupported(Feature.ONE_TOUCH) ?: false

    private fun isOutdoorSupported() =
        getActiveDeviceRecord(chronicler)?.isFeatureSupported(Feature.OUTDOOR) ?: false

    override fun onRamDialogPositiveButtonClicked(type: RamPopupType) {
        getAddress()?.let {
            ramFeaturePromptManager.onRamPositiveButtonClicked(type, it)
        }
        // Only the two Maximize Battery popup types enable RAM in the device record. Other types
        // are just passed on to the prompt manager.
        if (type == RamPopupType.MaximizeBatterySpecificSpeaker || type == RamPopupType.MaximizeBatteryRegularSpeaker) {
            getAddress()?.let {
                chronicler.getRecord(it)?.edit(chronicler) { isRamEnabled = true }
            }
        }
        hideRamDialog()
    }

    override fun onRamDialogNegativeButtonClicked(type: RamPopupType) {
        getAddress()?.let {
            ramFeaturePromptManager.onRamNegativeButtonClicked(type, it)
        }
        hideRamDialog()
    }

    private fun hideRamDialog() {
        view?.hideRamDialog()
    }

    private fun isMegaphoneFeatureSupported(): Boolean = true

    override fun onOffReject() {}

    companion object {
        private const val MEGAPHONE_VOLUME_REACHED_PROCENTAGE = 0.7

        private fun PowerState.isPoweringOn() =
            this == PowerState.TURNING_ON || this == PowerState.CONNECTION ||
                    this == PowerState.HANG_TIGHT
    }

}
