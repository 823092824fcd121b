package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.boom.core.centurion.getActiveDeviceRecord
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.boom.core.chronicler.edit
import com.garnelix.ue.boom.core.eq.IEQProfileProvider
import com.garnelix.ue.boom.core.megaphone.MegaphoneManager
import com.garnelix.ue.boom.core.onetouch.amazon.AmazonService
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.eq.EQProfile
import com.garnelix.ue.centurion.eq.EQSetting
import com.garnelix.ue.centurion.spp.SPPDiscoverer
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.centurion.utils.observeOnMainThread
import com.garnelix.ue.howhigh.App
import com.garnelix.ue.howhigh.analytics.AnalyticsManager
import com.garnelix.ue.howhigh.contract.ISpeakerControlsPresenter
import com.garnelix.ue.howhigh.contract.ISpeakerControlsView
import com.garnelix.ue.howhigh.manager.ActiveAudioDevice
import com.garnelix.ue.howhigh.manager.ActiveAudioDeviceManager
import com.garnelix.ue.howhigh.utils.areSeveralDevicesFound
import io.reactivex.Single
import timber.log.Timber

class SpeakerControlsPresenter(
    private val sppDiscoverer: SPPDiscoverer,
    val chronicler: DeviceChronicler,
    private val userPrefs: UserPrefs,
    private val amazonService: AmazonService,
    private val megaphoneManager: MegaphoneManager,
    private val activeAudioDeviceManager: ActiveAudioDeviceManager
) : VolumeControlPresenter<ISpeakerControlsView>(), ISpeakerControlsPresenter {
    private var eqProfileProvider: IEQProfileProvider? = null
    private var startedTime: Long = 0
    private var stoppedTime: Long = 0

    private var isMegaphoneMode = false

    private var isInactiveSpeakerForVolumePopupClosed = false
    private var isInactiveSpeakerForMegaphonePopupClosed = false

    private var isSelected = false

    private var shouldPostponeSpeakerColorUpdates = false

    /**
     * Gain levels ordered loudest to quietest; list index + 1 is the step shown to the user, so
     * index 0 (0.96) is step 1 of 6.
     */
    private val megaphoneSteps: List<Float> = listOf(
        0.96f, 0.76f, 0.54f, 0.32f, 0.16f, 0.001f
    )
    private val megaphoneStepsCount = megaphoneSteps.size

    override fun shouldPostponeSpeakerColorUpdates(postpone: Boolean) {
        shouldPostponeSpeakerColorUpdates = postpone
    }

    private fun updateActiveDeviceLabel() {
        if (activeAudioDeviceManager.activeA2dpDeviceAddress is ActiveAudioDevice.BluetoothAudioDevice && areSeveralDevicesFound(sppDiscoverer)
        ) {
            view?.showActiveAudioDeviceLabel(isAudioDeviceActive)
        } else {
            view?.showActiveAudioDeviceLabel(false)
        }
    }

    override fun onOutdoorClicked() {
        Timber.d("Outdoor clicked")
        val deviceRec = getActiveDeviceRecord(chronicler)
        val profileProvider = eqProfileProvider
        // Without a device record there is no saved EQ to restore, and without a provider there is
        // no outdoor profile, so the toggle is skipped.
        if ((deviceRec == null) || (profileProvider == null)) {
            return
        }
        val outdoorProfile = profileProvider.getProfile(EQSetting.OUTDOOR)

        device?.let {
            subscribeToVisibleLifecycle(
                it.getEQSetting()
                    .observeOnMainThread()
                    .flatMap { current ->
                        Timber.d("Current EQ for outdoor: $current, saved EQ: ${getActiveDeviceRecord(chronicler)!!.latestEQSetting}")
                        // A speaker already on OUTDOOR toggles off, restoring the record's latest
                        // EQ setting and profile; any other current setting switches to outdoor.
                        val enable = current != EQSetting.OUTDOOR
                        val eqSetting: EQSetting
                        val eqProfile: EQProfile

                        if (enable) {
                            eqSetting = outdoorProfile.setting
                            eqProfile = outdoorProfile.eqProfile
                        } else {
                            eqSetting = getActiveDeviceRecord(chronicler)!!.latestEQSetting
                            eqProfile = getActiveDeviceRecord(chronicler)!!.latestEQProfile
                        }
                        Timber.d("Set eq for outdoor: $eqSetting $eqProfile")
                        it.setEQSetting(eqSetting, eqProfile)
                            .andThen(Single.just(enable))
                    }.applyBackgroundTaskSchedulers()
                    .subscribe({ isSelected ->
                        view?.updateOutdoorState(isSelected, this.isSelected)
                        // The outdoor flag is stored only after the speaker accepts the new EQ, so
                        // a failed write leaves the record unchanged.
                        getActiveDeviceRecord(chronicler)!!.edit(chronicler) { rec -> rec.isOutdoorMode = isSelected }

                        // The analytics arguments swap with the direction: turning on goes from
                        // the saved EQ to outdoor, turning off goes back from outdoor.
                        AnalyticsManager.eqChanged(
                            if (isSelected) getActiveDeviceRecord(chronicler)!!.latestEQSetting else outdoorProfile.setting,
                            if (isSelected) outdoorProfile.setting else getActiveDeviceRecord(chronicler)!!.latestEQSetting,
                            if (isSelected) outdoorProfile.eqProfile else getActiveDeviceRecord(chronicler)!!.latestEQProfile
                        )

                    }, { error -> Timber.e(error) })
            )
        }
    }

    override fun onMegaphoneClicked(currentState: Boolean, force:Boolean) {
        // On a first tap with several speakers found and the app's device not the active audio
        // output, a warning dialog is shown instead, unless forced or dismissed earlier.
        if (!force && !currentState
                && userPrefs.showInactiveSpeakerForMegaphoneDialog
                && isInactiveSpeakerForMegaphonePopupClosed.not()
                && !isAudioDeviceActive && areSeveralDevicesFound(sppDiscoverer)) {
            view?.showInactiveSpeakerForMegaphoneDialog(
                    getActiveDeviceRecord(chronicler)?.name,
                    activeAudioDeviceManager.activeA2dpDeviceAddress is ActiveAudioDevice.Unknown)
            setMegaphoneMode(false)
            // The tap is not counted as a click here, so a later state update is not reported as
            // user-initiated.
            isMegaphoneClicked = false
            return
        }
        isMegaphoneClicked = true
        // Starting waits for mic permission; startMegaphoneMode runs only from
        // onMicPermissionGranted.
        if (!currentState) {
            view?.checkMicPermission()
        } else {
            stopMegaphoneMode(true)
            setMegaphoneMode(false)
        }
    }

    override fun onMicPermissionGranted() {
        startMegaphoneMode()
        setMegaphoneMode(true)
    }

    private var isMegaphoneClicked = false

    private fun startMegaphoneMode() {
        if (device == null) {
            Timber.d("Can not start megaphone when device is not connected")
            setMegaphoneMode(false)
            return
        }
        view?.updateMegaphoneState(true, isMegaphoneClicked)
        // The click flag is consumed by one state update, so later automatic updates are not
        // reported as user clicks.
        isMegaphoneClicked = false
        megaphoneManager.start()
        AnalyticsManager.megaphoneStart(
                (currentVolume.level * 100F / currentVolume.maxLevel).toInt(),
                calculateMegaphoneStep(megaphoneManager.gainLevel) + 1
        )
    }

    private fun stopMegaphoneMode(withAnalytics: Boolean = false) {
        // This does not return: the manager is still stopped and the view updated even after the
        // device is gone.
        if (device == null) {
            Timber.d("Device disconnected. Stop megaphone mode")
            setMegaphoneMode(false)
        }
        view?.updateMegaphoneState(false, isMegaphoneClicked)
        isMegaphoneClicked = false
        megaphoneManager.stop()
        if (withAnalytics) {
            AnalyticsManager.megaphoneEnd(
                    (currentVolume.level * 100F / currentVolume.maxLevel).toInt(),
                    calculateMegaphoneStep(megaphoneManager.gainLevel) + 1,
            )
            view?.makeInAppReviewRequest()
        }
    }

    private fun checkMegaphoneState(goToBackground: Boolean) {
        // Going to background only stops recording; isMegaphoneMode is left set so the return path
        // can ask for mic permission again.
        if (goToBackground) {
            if (megaphoneManager.isRecording) {
                stopMegaphoneMode()
            }
        } else {
            if (isMegaphoneMode) {
                val appStoppedTime = stoppedTime
                val disconnectedTime = App.activeDeviceDisconnectedTime
                val appStartedTime = startedTime
                // Don't resume the megaphone if the active device disconnected while the app was stopped
                if (appStoppedTime > disconnectedTime || disconnectedTime > appStartedTime) {
                    view?.checkMicPermission()
                }
            }
        }
    }

    private fun setInitialMegaphoneLevel() {
        val savedMegaphoneLevel = userPrefs.megaphoneLevel
        // A stored level of 0 or below counts as unset, and the first step, 0.96, is written back
        // so later reads find a real step.
        if (savedMegaphoneLevel > 0) {
            megaphoneManager.gainLevel = savedMegaphoneLevel
            view?.setMegaphoneLevel(calculateMegaphoneStep(savedMegaphoneLevel) + 1, megaphoneStepsCount)
        } else {
            userPrefs.megaphoneLevel = 0.96f
            megaphoneManager.gainLevel = 0.96f
            view?.setMegaphoneLevel(calculateMegaphoneStep(0.96f) + 1, megaphoneStepsCount)
        }
    }

    override fun increaseMegaphoneVolume() {
        val savedMegaphoneLevel = calculateMegaphoneStep(megaphoneManager.gainLevel)
        // Index 5 (0.001) is the quietest step, so "increase" walks toward the end of the list; at
        // the last index there is nowhere further to go.
        if (savedMegaphoneLevel == megaphoneSteps.size - 1) {
            return
        }
        updateMegaphoneLevel(savedMegaphoneLevel + 1)
        // Analytics steps are 1-based, so moving from index 2 to 3 reports step 4 (index + 2).
        AnalyticsManager.megaphoneMicGainIncrease(savedMegaphoneLevel + 2)
    }

    override fun decreaseMegaphoneVolume() {
        val savedMegaphoneLevel = calculateMegaphoneStep(megaphoneManager.gainLevel)
        // Index 0 (0.96) is the loudest gain; at that step a decrease is not possible.
        if (savedMegaphoneLevel == 0) {
            return
        }
        updateMegaphoneLevel(savedMegaphoneLevel - 1)
        // Moving from index 3 to 2 reports the new 1-based step, 3, which equals the old index.
        AnalyticsManager.megaphoneMicGainDecrease(savedMegaphoneLevel)
    }

    private fun updateMegaphoneLevel(index: Int) {
        megaphoneManager.gainLevel = megaphoneSteps[index]
        userPrefs.megaphoneLevel = megaphoneSteps[index]
        view?.setMegaphoneLevel(index + 1, megaphoneSteps.size)
    }

    /**
     * indexOf uses exact float equality, so only a gain stored from megaphoneSteps maps to a step;
     * any other value yields -1, which callers turn into step 0 after their +1.
     */
    private fun calculateMegaphoneStep(level: Float) = megaphoneSteps.indexOf(level)

    override fun onExpandMegaphoneVolumeBarClicked() {
        if (!userPrefs.isMegaphoneMicLevelShown) {
            view?.showMegaphoneMicVolumeDialog()
        }
        AnalyticsManager.megaphoneMicGainAccess(
                calculateMegaphoneStep(megaphoneManager.gainLevel) + 1
        )
    }

    override fun onInvalidSpeakerForMegaphoneClosed(doNotShowAgain: Boolean) {
        // The dialog preference is the inverse of the checkbox; the session flag also hides it
        // until the presenter is recreated.
        userPrefs.showInactiveSpeakerForMegaphoneDialog = !doNotShowAgain
        isInactiveSpeakerForMegaphonePopupClosed = true
    }

    override fun onInvalidSpeakerForVolumeClosed(doNotShowAgain: Boolean){
        userPrefs.showInactiveSpeakerForVolumeDialog = !doNotShowAgain
        isInactiveSpeakerForVolumePopupClosed = true
    }

    override fun onAmazonConflictContinueClicked(playbackEventCollector: String) {
        amazonService.terminateConflictConfirmed(playbackEventCollector)
    }

    private fun showAppropriateTooltipIfNeed() {
        // The one-touch tooltip takes priority and hides the others; then navigation, and buttons
        // only after navigation was removed.
        if (device?.connectionType == ConnectionType.SPP && !userPrefs.isOneTouchTooltipFirstLaunchShown && isOneTouchSupported()) {
            view?.hideNavigationTooltip()
            view?.hideButtonsTooltip()
            view?.showOneTouchTooltip(true, getActiveDeviceRecord(chronicler)?.type, getActiveDeviceRecord(chronicler)?.color)
        } else if (!userPrefs.isNavigationTooltipRemoved) {
            showNavigationTooltip()
        } else {
            showButtonsTooltip()
        }
    }

    private fun showNavigationTooltip() {
        if (!userPrefs.isNavigationTooltipRemoved && device?.connectionType == ConnectionType.SPP) {
            view?.showNavigationTooltip(navigationTutorialList)
        }
    }

    private fun showButtonsTooltip() {
        if (device?.connectionType == ConnectionType.SPP) {
            val tutorials = buttonsTutorialList
            if (tutorials.isNotEmpty()) {
                view?.showButtonsTooltip(tutorials)
            }
        }
    }
}
