/*
 * Presenter for a menu screen that turns app event-bus events into view navigation calls while the
 * screen is visible, and closes the view when Bluetooth turns off or the device disconnects. Each
 * onStart subscribes again through subscribeToVisibleLifecycle. It then decides, from the device's
 * presence and connection type, whether to force-close or show speaker settings, and restores any
 * alarm popup. onStop records whether the device was on SPP, and the next onStart reads that
 * through wasDeviceConnected.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.alarm.AlarmRepository
import com.garnelix.ue.boom.core.alarm.model.AlarmState
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.spp.BTManager
import com.garnelix.ue.centurion.spp.BluetoothState
import com.garnelix.ue.centurion.utils.observeOnMainThread
import com.garnelix.ue.howhigh.contract.IMenuPresenter
import com.garnelix.ue.howhigh.contract.IMenuView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.DisplayAlarmSettingsEvent
import com.garnelix.ue.howhigh.events.event.DisplayBaseSpeakerSettingsEvent
import com.garnelix.ue.howhigh.events.event.DisplayBluetoothSettingsEvent
import com.garnelix.ue.howhigh.events.event.DisplayHelpSectionEvent
import com.garnelix.ue.howhigh.events.event.DisplayMusicSelectorEvent
import com.garnelix.ue.howhigh.events.event.DisplayRenameTutorialEvent
import com.garnelix.ue.howhigh.events.event.DisplaySelectAlarmMusicTypeEvent
import com.garnelix.ue.howhigh.events.event.DisplayServerSelectionScreenEvent
import com.garnelix.ue.howhigh.events.event.DoubleUpSettingsSelectedEvent
import com.garnelix.ue.howhigh.events.event.EmailCollectionFlowFinishedEvent
import com.garnelix.ue.howhigh.events.event.EmailCollectionScreenShownEvent
import com.garnelix.ue.howhigh.events.event.FinishActivityEvent
import com.garnelix.ue.howhigh.events.event.OneTouchSettingsSelectedEvent
import com.garnelix.ue.howhigh.events.event.PartyUpSettingsSelectedEvent
import com.garnelix.ue.howhigh.events.event.RenameDeviceEvent
import com.garnelix.ue.howhigh.events.event.SpeakerSoundsSettingsSelectedEvent
import com.garnelix.ue.howhigh.events.event.UpdateSpeakerSelectedEvent
import com.garnelix.ue.howhigh.ota.OTAManager
import com.garnelix.ue.howhigh.utils.PermissionUtility
import timber.log.Timber

/**
 * device, address, view and inBackground are not declared here, so they come from
 * ActiveDeviceDependedPresenter.
 */
class MenuPresenter(
        deviceManager: DeviceManager,
        private val alarmManager: AlarmRepository,
        private val btManager: BTManager,
        val otaManager: OTAManager,
        private val permissionUtility: PermissionUtility) : ActiveDeviceDependedPresenter<IMenuView>(deviceManager), IMenuPresenter {

    /**
     * Starts true so that an onStart before any onStop treats the device as previously connected;
     * onStop overwrites it.
     */
    private var wasDeviceConnected = true

    override fun onStart() {
        super.onStart()
        Timber.d("Starting presenter")
        // Force-closes only when all of these hold: there is no device, the presenter is in
        // background, the view reports no connection-state-dependent screen open, and the device
        // was on SPP at the last stop. A null view fails the == false check and skips the close.
        // Example: stopped while on SPP, then started again with the device gone leads to
        // forceClose.
        if (device == null && inBackground) {
            if (view?.isDeviceConnectionStateDependScreenOpened == false) {
                if (wasDeviceConnected) {
                    view?.forceClose()
                }
            }
        }
        // Each subscription maps one event type to one view call, delivered on the main thread.
        // Bluetooth state emissions other than Off are filtered out, and Off closes the view.
        subscribeToVisibleLifecycle(
                AppEventBus.listen(UpdateSpeakerSelectedEvent::class.java)
                        .observeOnMainThread()
                        .subscribe {
                            view?.showOTA(it.updateInstruction)
                        },
                AppEventBus.listen(PartyUpSettingsSelectedEvent::class.java).observeOnMainThread().subscribe { view?.showPartyUpSettings() },
                AppEventBus.listen(OneTouchSettingsSelectedEvent::class.java).observeOnMainThread().subscribe { view?.showOneTouchToMusic() },
                AppEventBus.listen(RenameDeviceEvent::class.java).observeOnMainThread().subscribe { view?.showSpeakerName() },
                AppEventBus.listen(DisplayRenameTutorialEvent::class.java).observeOnMainThread().subscribe { view?.showSpeakerNameTutorial() },
                AppEventBus.listen(DisplayBaseSpeakerSettingsEvent::class.java).observeOnMainThread().subscribe { view?.showSpeakerSettings() },
                AppEventBus.listen(SpeakerSoundsSettingsSelectedEvent::class.java).observeOnMainThread().subscribe { view?.showSpeakerSoundsSettings() },
                AppEventBus.listen(DoubleUpSettingsSelectedEvent::class.java).observeOnMainThread().subscribe { view?.showDoubleUpSettings() },
                AppEventBus.listen(DisplayBluetoothSettingsEvent::class.java).observeOnMainThread().subscribe { view?.showBluetoothSettings() },
                AppEventBus.listen(DisplayAlarmSettingsEvent::class.java).observeOnMainThread().subscribe { view?.showAlarmSettings() },
                AppEventBus.listen(DisplayMusicSelectorEvent::class.java).observeOnMainThread().subscribe { view?.showMusicSelector() },
                AppEventBus.listen(DisplaySelectAlarmMusicTypeEvent::class.java).observeOnMainThread().subscribe { view?.showAlarmMusicTypeSelect() },
                AppEventBus.listen(DisplayHelpSectionEvent::class.java).
                    observeOnMainThread().subscribe { view?.showHelp(it.isFromOnBoarding) },
                AppEventBus.listen(EmailCollectionScreenShownEvent::class.java)
                    .observeOnMainThread()
                    .subscribe {
                        view?.showEmailConfirmation()
                    },
                AppEventBus.listen(EmailCollectionFlowFinishedEvent::class.java)
                    .observeOnMainThread()
                    .subscribe {
                        view?.onEmailCollectionFlowFinished()
                    },
                AppEventBus.listen(FinishActivityEvent::class.java).observeOnMainThread().subscribe { view?.forceClose() },
                AppEventBus.listen(DisplayServerSelectionScreenEvent::class.java).observeOnMainThread().subscribe{view?.showServerTypeSelection()},
                btManager.observeBluetoothState.filter { it.state == BluetoothState.Off }.observeOnMainThread().subscribe { view?.close() }
        )
        // A null device gives a null connectionType, which is not SPP, so settings are also shown
        // when there is no device, unless a connection-state-dependent screen is open.
        if (device?.connectionType != ConnectionType.SPP) {
            if (view?.isDeviceConnectionStateDependScreenOpened == false) {
                view?.showSpeakerSettings()
            }
        }
        // Shows the alarm screen again if an alarm is currently ringing or snoozed.
        val firingRec = alarmManager.records.find {
            it.alarmState == AlarmState.FIRE || it.alarmState == AlarmState.SNOOZE
        }
        if(firingRec != null){
            view?.restoreAlarmPopup(firingRec)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Runs once at creation; onStart may ask for speaker settings again on each start.
        view?.showSpeakerSettings()
    }

    override fun onStop() {
        super.onStop()
        // A null device gives false, so a later background start without a device will not
        // force-close.
        wasDeviceConnected = device?.connectionType == ConnectionType.SPP
    }

    override fun getPermissions(): ArrayList<String> = permissionUtility.permissions

    override fun onDeviceDisconnected(device: Device) {
        super.onDeviceDisconnected(device)
        // The base class handles the disconnect before the view is closed.
        view?.close()
    }
    override fun getDeviceAddress(): String {
        // Returns an empty string instead of null when no address is set.
        return address ?: ""
    }
}
