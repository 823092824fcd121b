package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.boom.core.centurion.getActiveDeviceAddress
import com.garnelix.ue.boom.core.centurion.getActiveDeviceRecord
import com.garnelix.ue.boom.core.centurion.setActiveDeviceAddress
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.boom.core.onetouch.common.OneTouchMusic
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.cpp.notificate.notification.ActiveSourceChangeEvent
import com.garnelix.ue.centurion.cpp.notificate.notification.BatteryStatusChangedNotification
import com.garnelix.ue.centurion.cpp.notificate.notification.DeviceNameChangedEvent
import com.garnelix.ue.centurion.cpp.notificate.notification.EQChangedEvent
import com.garnelix.ue.centurion.features.Feature
import com.garnelix.ue.centurion.utils.observeOnMainThread
import com.garnelix.ue.howhigh.analytics.AnalyticsManager
import com.garnelix.ue.howhigh.analytics.performance.PerformanceManager
import com.garnelix.ue.howhigh.contract.ISpeakerControlsPresenter
import com.garnelix.ue.howhigh.contract.ISpeakerControlsView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.DisplayMusicServicesEvent
import com.garnelix.ue.howhigh.events.event.DisplayPresetsEvent
import com.garnelix.ue.howhigh.events.event.MCAudioChannelSelectedEvent
import com.garnelix.ue.howhigh.events.event.SettingsSelectedEvent
import com.garnelix.ue.howhigh.events.event.SpeakersListSelectedEvent
import com.garnelix.ue.howhigh.events.event.UpdateThemeEvent
import com.garnelix.ue.howhigh.model.SpeakerListTransitionData
import com.garnelix.ue.howhigh.ui.adapter.TutorialPagerAdapter.Tutorial
import com.garnelix.ue.howhigh.utils.PermissionUtility
import com.garnelix.ue.howhigh.utils.isFeatureSupported
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import timber.log.Timber

class SpeakerControlsPresenter(private val userPrefs: UserPrefs,
                               private val chronicler: DeviceChronicler,
                               private val oneTouchMusic: OneTouchMusic,
                               private val permissionUtility: PermissionUtility) : VolumeControlPresenter<ISpeakerControlsView>(), ISpeakerControlsPresenter {

    private var isSelected = false
    private var isNavigationToSpeakerListActive: Boolean = false
    private var isSkipEnabled: Boolean = false
    private var skipTriggered: Boolean = false
    private var currentPlaybackState: Int = 0
    private var inTransitionState: Boolean = false
    private var stoppedTime: Long = 0

    private var batteryTimer: Disposable? = null

    /**
     * Until the buttons tooltip is dismissed, every supported tutorial is listed and POWER always
     * comes last. Afterwards only channel and outdoor tutorials not yet dismissed are returned.
     * With no active device record only MEGAPHONE and POWER can appear.
     */
    private fun getButtonsTutorialList(): List<Tutorial> {
        val list = ArrayList<Tutorial>()

        if (!userPrefs.isButtonsTooltipRemoved) {
            if (isMegaphoneFeatureSupported()) {
                list.add(Tutorial.MEGAPHONE)
            }

            val record = getActiveDeviceRecord(chronicler)

            // Channel and outdoor checks need an active device record; without one they are
            // skipped.
            if (record != null) {
                if (isMultiChannelSupported()) {
                    list.add(Tutorial.CHANNEL)
                }

                if (record.isFeatureSupported(Feature.OUTDOOR)) {
                    list.add(Tutorial.OUTDOOR)
                }
            }
            list.add(Tutorial.POWER)
        } else {
            val record = getActiveDeviceRecord(chronicler)

            if (record != null) {
                if (!userPrefs.isChannelTutorialRemoved && isMultiChannelSupported()) {
                    list.add(Tutorial.CHANNEL)
                }
                if (!userPrefs.isOutdoorTutorialRemoved && record.isFeatureSupported(Feature.OUTDOOR)) {
                    list.add(Tutorial.OUTDOOR)
                }
            }
        }

        return list
    }

    private fun getNavigationTutorialList(): List<Tutorial> {
        return listOf(Tutorial.PARTY_UP, Tutorial.EQ)
    }

    override fun onButtonsTooltipClosed() {
        userPrefs.isButtonsTooltipRemoved = true

        // The list is rebuilt after isButtonsTooltipRemoved is set, so it takes the else branch
        // and holds only the channel and outdoor tutorials not yet dismissed; those are then
        // marked dismissed too.
        val list = getButtonsTutorialList()
        if (list.contains(Tutorial.OUTDOOR)) {
            userPrefs.isOutdoorTutorialRemoved = true
        }

        if (list.contains(Tutorial.CHANNEL)) {
            userPrefs.isChannelTutorialRemoved = true
        }

        view?.hideButtonsTooltip()
    }

    override fun onNavigationTooltipClosed() {
        userPrefs.isNavigationTooltipRemoved = true

        view?.hideNavigationTooltip()

        // Closing the navigation tooltip leads straight to the buttons tooltip, so the two are
        // shown one after the other.
        showButtonsTooltip()
    }


    override fun onMegaphoneVolumeTooltipClosed(doNotshowAgain: Boolean) {
        // The tooltip is remembered as removed only when the user asked not to see it again.
        userPrefs.isMegaphoneVolumeTooltipRemoved = doNotshowAgain
        view?.hideMegaphoneVolumeTooltip()
    }
    override fun getLocationPermissions(): ArrayList<String> {
        return permissionUtility.permissions
    }

    override fun onSelected() {
        isSelected = true

        showAppropriateTooltipIfNeed()

        updateOutdoorMode()
    }

    override fun onUnselected() {
        isSelected = false
        stopMegaphoneMode()
    }

    override fun onOptionsMenuPrepared() {
        AppEventBus.post(UpdateThemeEvent())
    }

    override fun onSettingsButtonClicked() {
        setMegaphoneMode(false)

        AppEventBus.post(SettingsSelectedEvent())
    }

    override fun onSpeakersListClicked(transition: SpeakerListTransitionData) {
        // Guards against repeated clicks posting several SpeakersListSelectedEvents while the
        // navigation is under way; the flag is never reset here.
        if (isNavigationToSpeakerListActive) {
            return
        }

        isNavigationToSpeakerListActive = true
        inTransitionState = true
        val address = getActiveDeviceAddress(getDeviceManager())
        // The address is read before the active device is cleared, so the event and the trace
        // still get the speaker that was active.
        setActiveDeviceAddress(getDeviceManager(), "")

        setMegaphoneMode(false)
        PerformanceManager.startHomeToSpeakerSelectionTrace(chronicler.getRecord(address)?.type?.name)

        AppEventBus.post(SpeakersListSelectedEvent(address, transition))
    }

    override fun onStop() {
        // The stop time is kept for later comparison once the screen comes back.
        stoppedTime = System.currentTimeMillis()
        stopBatteryCheckTimer()
        restoreToDefaultPowerState()

        view?.hideEndBlockPartyConfirmationDialog()
        view?.hideEndDoubleUpConfirmationDialog()
        view?.hideEndPartyUpConfirmationDialog()
        // Megaphone state is settled and dialogs dismissed before super.onStop so the base class
        // stops with nothing left open.
        checkMegaphoneState(true)

        super.onStop()
    }

    override fun onDetach() {
        // Transition and megaphone flags are reset only after the base class has detached.
        super.onDetach()

        inTransitionState = false
        setMegaphoneMode(false)
    }

    override fun onDoDeviceSubscriptions(device: Device) {
        super.onDoDeviceSubscriptions(device)

        // Each event is observed on the presenter's current device, on the main thread
        observeDeviceEvent<DeviceNameChangedEvent> { nameEvent -> view?.updateSpeakerName(nameEvent.name) }

        observeDeviceEvent<BatteryStatusChangedNotification> { batteryEvent ->
            view?.updateBattery(batteryEvent.batteryStatus.chargingState.isCharging, batteryEvent.batteryStatus.userSOC, batteryEvent.batteryStatus.realSOC)
        }

        // A source change ends megaphone mode before the new source is shown.
        observeDeviceEvent<ActiveSourceChangeEvent> {
            setMegaphoneMode(false)
            stopMegaphoneMode()
            updateActiveSource(device)
        }

        observeDeviceEvent<EQChangedEvent> { eqEvent -> handleEQChanges(eqEvent.eqInfo.mode) }
    }

    private fun onMagicButtonEvent() {
        Timber.d("Magic button event received.")

        // The one-touch tooltip is shown only on the selected screen, over an SPP connection, with
        // no logged music service and neither the tooltip nor the button dismissed.
        if (isSelected &&
                isOneTouchSupported() &&
                oneTouchMusic.loggedMusicServices.isEmpty() &&
                !userPrefs.isOneTouchTooltipRemoved &&
                !userPrefs.isOneTouchButtonRemoved &&
                device?.connectionType == ConnectionType.SPP) {

            if (!userPrefs.isNavigationTooltipRemoved) {
                view?.hideNavigationTooltip()
            }

            // Mirrors the conditions of getButtonsTutorialList, so the buttons tooltip is hidden
            // only when it could be showing.
            if (!userPrefs.isButtonsTooltipRemoved || (!userPrefs.isChannelTutorialRemoved && isMultiChannelSupported()) || (!userPrefs.isOutdoorTutorialRemoved && isOutdoorSupported())) {
                view?.hideButtonsTooltip()
            }

            // The record is looked up twice; either lookup may give null, which passes a null type
            // or color.
            view?.showOneTouchTooltip(true, getActiveDeviceRecord(chronicler)?.type, getActiveDeviceRecord(chronicler)?.color)
        }
    }

    private fun startBatteryCheckTimer() {
        // Disposing the previous timer first keeps a second call from leaving two 30-second polls
        // running.
        batteryTimer?.dispose()
        // Polls the battery every 30 seconds and delivers on the main thread so the view can be
        // updated directly.
        batteryTimer = Observable.interval(30, TimeUnit.SECONDS).observeOnMainThread().subscribe {
            updateSpeakerBattery(device = device)
        }
    }

    private fun stopBatteryCheckTimer() {
        batteryTimer?.dispose()
    }

    override fun onPowerClicked() {
        // The power press is handled only while a view is attached.
        view?.let {
            processPowerPress()
        }
    }

    override fun onAudioChannelClicked() {
        setMegaphoneMode(false)
        stopMegaphoneMode()

        AppEventBus.post(MCAudioChannelSelectedEvent())
    }

    override fun onOneTouchMusicButtonClicked() {
        setMegaphoneMode(false)

        AppEventBus.post(DisplayPresetsEvent(true))
    }

    override fun onGettingStartedButtonClicked() {
        setMegaphoneMode(false)

        removeOneTouchTooltip(true)
        AnalyticsManager.oneTouchIntroGetStartedSelected()
        AppEventBus.post(DisplayMusicServicesEvent(true))
    }

    override fun onPlayClicked() {
        view?.triggerPlayAction()
    }

    override fun onPauseClicked() {
        view?.triggerPauseAction()
    }

    override fun onSkipClicked() {
        // With skips exhausted, the limit dialog appears only if a music service is current;
        // otherwise the click does nothing.
        if (isSkipEnabled) {
            skipTriggered = true
            view?.triggerSkipAction()
        } else {
            oneTouchMusic.currentMusicService?.let {
                view?.showSkipLimitReachedDialog(it)
            }
        }
    }

    override fun onPlaybackStateChanged(state: Int) {
        view?.updatePlayButtonStatus(state)
        // The view is updated before the state is stored, so the view never reads the stored value
        // during the update.
        this.currentPlaybackState = state
    }
}
