/*
 * Keeps the speaker volume, the app's seek bar and the phone's system volume in step for whichever
 * device is active. On start, connect and active-device change, updateVolumeSettings finds whether
 * a legacy device has 32 steps and what its block party status is. It then installs a ValueUpdater
 * that writes levels, reads the current level and, for legacy devices, turns on the system volume
 * observer. Presses, long presses and seek bar moves change the shared volume field and push it
 * through the updater. Device notifications and system volume callbacks feed back into
 * currentVolume and the view, and subclasses react through doOnVolumeChanged.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import com.garnelix.ue.boom.core.centurion.isFeatureSupported
import com.garnelix.ue.boom.core.utils.ValueUpdater
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.blockparty.BlockPartyManager
import com.garnelix.ue.centurion.blockparty.BlockPartyStatus
import com.garnelix.ue.centurion.blockparty.getBlockPartyController
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.cpp.notificate.notification.VolumeLevelChangeNotification
import com.garnelix.ue.centurion.features.Feature
import com.garnelix.ue.centurion.legacy.ILegacyDevice
import com.garnelix.ue.centurion.legacy.utils.asLegacyDevice
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.centurion.utils.observeOnMainThread
import com.garnelix.ue.howhigh.analytics.AnalyticsManager
import com.garnelix.ue.howhigh.contract.IVolumeControlPresenter
import com.garnelix.ue.howhigh.contract.IVolumeControlView

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * Base presenter that keeps the speaker volume and the view's seek bar in sync.
 */
abstract class VolumeControlPresenter<V : IVolumeControlView>(
    deviceManager: DeviceManager,
    val blockPartyManager: BlockPartyManager,
    val deviceInfoProvider: DeviceInfoProvider
) : ActiveDeviceDependedPresenter<V>(deviceManager), IVolumeControlPresenter {

    /** Current volume has 2 values -- level and max. */
    data class SpeakerVolume(val level: Int, val maxLevel: Int)

    companion object {
        /**
         * Seconds after the last bar update before a legacy device's system observer resumes; each
         * updateVolumeBar call restarts this countdown.
         */
        private const val TIMEOUT_SHOW_BAR = 2L
        /**
         * Highest level index, so the 16-step range is 0..15 and the 32-step range is 0..31.
         */
        private const val VOLUME_16_STEP_MAX = 15
        private const val VOLUME_32_STEP_MAX = 31
    }

    /**
     * Stays at the 32-step maximum until updateVolumeSettings has read the device.
     */
    private var speakerMaxVolume = VOLUME_32_STEP_MAX

    private var blockPartyState = BlockPartyStatus.OFF

    /**
     * Repeat period in milliseconds for held buttons, so a held button makes ten steps a second
     * and 0 to 31 takes about 3.1 seconds.
     */
    private val pressChangeInterval = 100L
    private var timerDisposable: Disposable? = null
    private var isLegacyDevice = false

    /**
     * Null until settings arrive and again after onStop; presses in those windows still move
     * volume but write nothing to the speaker.
     */
    private var volumeUpdater: ValueUpdater<Int>? = null
    /**
     * Working level that increase, decrease and changeVolume edit before writing, so it can run
     * ahead of currentVolume.level.
     */
    private var volume: Int = 0
    /**
     * While true, onSystemVolumeChanged ignores callbacks; it is set by app-driven changes on
     * legacy devices and cleared by the bar timer.
     */
    private var isSystemObserverPaused: Boolean = false
    private var barShowTimer: Disposable? = null

    /**
     * Holds -1 for both values until the first read or notification.
     */
    protected var currentVolume = SpeakerVolume(-1, -1)
        private set

    /**
     * Reported by the view through onSystemMaxVolumeChanged and stays 0 until then; it is used
     * only for bars drawn from system changes.
     */
    private var systemMaxVolume: Int = 0
    private var volumeWasChanged = false

    override fun onDoDeviceSubscriptions(device: Device) {
        super.onDoDeviceSubscriptions(device)
        // Non-legacy devices mirror the notified level straight to the view. Legacy devices redraw
        // only while the observer is paused, which also restarts the resume timer.
        observeDeviceEvent<VolumeLevelChangeNotification> {
            if (!isLegacyDevice) {
                currentVolume = SpeakerVolume(it.volumeLevel, currentVolume.maxLevel)
                view?.showSeekProgress(it.volumeLevel)
            } else if (isSystemObserverPaused) {
                updateVolumeBar(it.volumeLevel, false)
            }

            // The working level always follows the speaker, so the next step starts from what the
            // device reported.
            volume = it.volumeLevel
            doOnVolumeChanged()
        }
    }

    override fun onStart() {
        super.onStart()
        updateVolumeSettings()
    }

    private fun updateVolumeSettings() {
        device?.let { dev ->
            // Non-legacy devices always use 32 step volume and have no block party
            val settings = if (dev is ILegacyDevice) {
                isLegacyDevice = true
                // Both reads must succeed; if either fails, the error branch disables the system
                // observer. Non-legacy devices skip them and get a fixed result of 32 steps with
                // block party off.
                Single.zip(
                    dev.isFeatureSupported(Feature.VOLUME_32_STEP, deviceInfoProvider),
                    getBlockPartyState(dev),
                    { volume32Step, blockPartyStatus -> volume32Step to blockPartyStatus })
            } else {
                isLegacyDevice = false
                Single.just(true to BlockPartyStatus.OFF)
            }
            val disposable = settings
                .applyBackgroundTaskSchedulers()
                .subscribe({
                    // For example, a legacy device without 32-step support gives false, so the
                    // maximum becomes 15 and the 16-step write path is chosen.
                    speakerMaxVolume = if (it.first) VOLUME_32_STEP_MAX else VOLUME_16_STEP_MAX

                    setVolumeUpdater(speakerMaxVolume)
                    currentVolume = SpeakerVolume(currentVolume.level, speakerMaxVolume)
                    view?.setSeekBarMaxVolume(speakerMaxVolume)

                    // The read runs after speakerMaxVolume is set, because getSpeakerVolume uses
                    // it to pick the 16- or 32-step call.
                    getSpeakerVolume(dev)
                    blockPartyState = it.second
                    if (isLegacyDevice) {
                        view?.enableSystemVolumeObserver()
                    }
                }, {
                    view?.disableSystemVolumeObserver()
                })
            // The subscription is tied to the visible lifecycle so results don't reach a hidden
            // view.
            subscribeToVisibleLifecycle(disposable)
        } ?: run {
            view?.disableSystemVolumeObserver()
        }
    }

    override fun onDeviceConnected(device: Device) {
        super.onDeviceConnected(device)

        updateVolumeSettings()
    }

    override fun onDeviceDisconnected(device: Device) {
        super.onDeviceDisconnected(device)

        // Only SPP disconnects turn off the system observer; other connection types leave it as it
        // was.
        if (device.connectionType == ConnectionType.SPP) {
            view?.disableSystemVolumeObserver()
        }
    }

    override fun onActiveDeviceChange(address: String?) {
        super.onActiveDeviceChange(address)

        updateVolumeSettings()
    }

    private fun setVolumeUpdater(maxVolume: Int) {
        device?.let { dev ->
            volumeUpdater = if (dev is ILegacyDevice && maxVolume != VOLUME_32_STEP_MAX) {
                ValueUpdater { v -> dev.set16Volume(v) }
            } else {
                ValueUpdater { v -> dev.setVolume(v) }
            }
            // A confirmed write redraws the bar and marks the volume as changed for analytics.
            volumeUpdater?.onSuccess = {
                onVolumeChange()
            }
            volumeUpdater?.onError = {
                Timber.w("Update volume failed. Message: ${it.message}")
            }
        }
    }

    /**
     * A legacy device whose controller, info or status is missing reports OFF. A non-legacy device
     * gets an error Single.
     */
    private fun getBlockPartyState(dev: Device): Single<BlockPartyStatus> {
        return if (dev is ILegacyDevice) {
            val blockPartyController = dev.getBlockPartyController(blockPartyManager)

            val blockPartyInfo = blockPartyController?.info
            val blockPartyStatus = blockPartyInfo?.status

            if (blockPartyController != null && blockPartyInfo != null && blockPartyStatus != null) {
                Single.just(blockPartyStatus)
            } else {
                null
            }
                ?: Single.just(BlockPartyStatus.OFF)
        } else {
            Single.error(Exception("Block party not supported"))
        }
    }

    private fun getSpeakerVolume(device: Device) {
        if (device is ILegacyDevice) {
            if (speakerMaxVolume == VOLUME_32_STEP_MAX) {
                get32Volume(device)
            } else {
                get16Volume(device)
            }
        } else {
            get32Volume(device)
        }
    }

    /**
     * Stores the level in currentVolume and in volume so later steps start from the speaker's
     * value.
     */
    private fun get16Volume(legacyDevice: ILegacyDevice) {
        val disposable = legacyDevice.get16Volume()
            .applyBackgroundTaskSchedulers()
            .subscribe({ vol ->
                currentVolume = SpeakerVolume(vol, currentVolume.maxLevel)

                // currentVolume above takes the level just read from the speaker.
                volume = vol
                view?.showSeekProgress(vol)
            }, {
                Timber.i("Failed to get 16step volume.")
            })
        subscribeToVisibleLifecycle(disposable)
    }

    private fun get32Volume(device: Device) {
        val disposable = device.getVolume()
            .applyBackgroundTaskSchedulers()
            .subscribe({
                volume = it
                currentVolume = SpeakerVolume(it, currentVolume.maxLevel)
                view?.showSeekProgress(it)
            }, {
                Timber.i("Failed to get 32step volume.")
            })
        subscribeToVisibleLifecycle(disposable)
    }

    /**
     * Example on 16 steps: with volume at 15, the button redraws the bar and cancels any repeat
     * timer instead of stepping to 16.
     */
    override fun onVolumeUpPressed() {
        device?.let { dev ->
            if (isLegacyDevice) pauseSystemVolumeObserver()
            if (speakerMaxVolume == VOLUME_32_STEP_MAX) {
                on32StepVolumeUp(dev)
            } else {
                if (volume < speakerMaxVolume) {
                    increase()
                } else {
                    updateVolumeBar(volume, false)
                    onVolumeUpLongReleased()
                    Timber.i("Max Volume")
                }
            }
        }
    }

    /**
     * currentVolume takes the new level at once, without waiting for the write to succeed.
     */
    override fun onVolumeChanged(level: Int) {
        if (isLegacyDevice) pauseSystemVolumeObserver()
        changeVolume(level)
        currentVolume = SpeakerVolume(level, currentVolume.maxLevel)
        doOnVolumeChanged()
    }

    override fun onVolumeUpLongPressed() {
        timerDisposable?.dispose()
        // The interval starts at 0, so the first step fires immediately. Up and down share
        // timerDisposable, so starting one repeat cancels the other.
        timerDisposable =
            Observable.interval(0, pressChangeInterval, TimeUnit.MILLISECONDS)
                .observeOnMainThread()
                .subscribe({ onVolumeUpPressed() }, {})
    }

    override fun onVolumeUpLongReleased() {
        timerDisposable?.dispose()
        timerDisposable = null
    }

    private fun on32StepVolumeUp(device: Device) {
        // During block party the level is changed with adjustVolume on the legacy device rather
        // than by writing a level. The local volume is not moved and no bounds check is made.
        if (blockPartyState.isOnOrEntering()) {
            device.asLegacyDevice {
                it.adjustVolume(false, 0)
                    .applyBackgroundTaskSchedulers()
                    .subscribe({ }, { })
            }
        } else {
            // Outside block party, a step beyond 31 is refused; instead the bar is redrawn and the
            // repeat stops.
            if (volume < speakerMaxVolume) increase() else {
                updateVolumeBar(volume, false)
                onVolumeUpLongReleased()
                Timber.i("Max Volume")
            }
        }
    }

    override fun onVolumeDownPressed() {
        device?.let { dev ->
            if (isLegacyDevice) pauseSystemVolumeObserver()
            if (speakerMaxVolume == VOLUME_32_STEP_MAX) {
                on32StepVolumeDown(dev)
            } else {
                // On 16 steps, 0 is the floor, with the same redraw-and-stop handling as the upper
                // limit.
                if (volume > 0) {
                    decrease()
                } else {
                    updateVolumeBar(volume, false)
                    onVolumeDownLongReleased()
                    Timber.i("Min Volume")
                }
            }
        }
    }

    override fun onVolumeDownLongPressed() {
        timerDisposable?.dispose()
        timerDisposable =
            Observable.interval(0, pressChangeInterval, TimeUnit.MILLISECONDS)
                .observeOnMainThread()
                .subscribe({ onVolumeDownPressed() }, {})
    }

    override fun onVolumeDownLongReleased() {
        timerDisposable?.dispose()
        timerDisposable = null
    }

    private fun on32StepVolumeDown(device: Device) {
        if (blockPartyState.isOnOrEntering()) {
            device.asLegacyDevice {
                // Same block party path as volume up, calling adjustVolume with the arguments
                // shown.
                it.adjustVolume(false, 1)
                    .applyBackgroundTaskSchedulers()
                    .subscribe({ }, { })
            }
        } else {
            if (volume > 0) decrease() else {
                updateVolumeBar(volume, false)
                onVolumeDownLongReleased()
                Timber.i("Min Volume")
            }
        }
    }

    /**
     * There is no bounds check here; callers compare volume against 0 and speakerMaxVolume first.
     */
    private fun increase() {
        volume++
        volumeUpdater?.setValue(volume)
    }

    private fun changeVolume(level: Int) {
        volume = level
        volumeUpdater?.setValue(volume)
    }

    private fun decrease() {
        volume--
        volumeUpdater?.setValue(volume)
    }

    private fun onVolumeChange() {
        volumeWasChanged = true
        updateVolumeBar(volume, false)
    }

    /**
     * During block party the system level is taken as the working level. The bar is redrawn on the
     * system scale only for SPP connections, and the subclass hook runs whenever the observer is
     * not paused.
     */
    override fun onSystemVolumeChanged(volume: Int) {
        if (!isSystemObserverPaused) {
            if (blockPartyState.isOnOrEntering()) {
                this.volume = volume
                volumeWasChanged = true
                currentVolume = SpeakerVolume(volume, currentVolume.maxLevel)
            }

            device?.let { dev ->

                if (dev.connectionType == ConnectionType.SPP) {
                    updateVolumeBar(volume, true)
                }
            }

            doOnVolumeChanged()
        }
    }

    private fun pauseSystemVolumeObserver() {
        isSystemObserverPaused = true
    }

    private fun resumeSystemVolumeObserver() {
        isSystemObserverPaused = false
    }

    /**
     * System changes draw against systemMaxVolume and speaker changes against speakerMaxVolume.
     * For example, a system level of 7 with a system maximum of 15 shows 7 of 15 even on a 32-step
     * speaker.
     */
    private fun updateVolumeBar(volume: Int, isSystemChanges: Boolean) {
        if (isSystemChanges) {
            currentVolume = SpeakerVolume(volume, systemMaxVolume)
            view?.setSeekBarMaxVolume(systemMaxVolume)
        } else {
            currentVolume = SpeakerVolume(volume, speakerMaxVolume)
            view?.setSeekBarMaxVolume(speakerMaxVolume)
        }

        view?.showSeekProgress(volume)

        // Only legacy devices pause the observer, so only they need the resume timer.
        if (!isLegacyDevice) return

        // Disposing the previous timer means the observer resumes two seconds after the last
        // redraw, not the first.
        barShowTimer?.dispose()
        barShowTimer = Completable.timer(TIMEOUT_SHOW_BAR, TimeUnit.SECONDS)
            .applyBackgroundTaskSchedulers()
            .subscribe({
                resumeSystemVolumeObserver()
            }, {

            })
    }

    override fun onSystemMaxVolumeChanged(maxVolume: Int) {
        systemMaxVolume = maxVolume
    }

    override fun onStop() {
        super.onStop()
        // A volume change is reported at most once per stop, no matter how many changes happened.
        if (volumeWasChanged) {
            AnalyticsManager.volumeChanged()
        }
        // Dropping the updater makes any later presses local only until updateVolumeSettings runs
        // again.
        volumeUpdater = null

        timerDisposable?.dispose()
        timerDisposable = null

        view?.disableSystemVolumeObserver()
    }

    /**
     * Called after device notifications, seek bar changes and unpaused system callbacks.
     */
    abstract override fun doOnVolumeChanged()
}
