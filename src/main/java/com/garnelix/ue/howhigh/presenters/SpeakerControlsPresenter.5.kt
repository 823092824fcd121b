package com.garnelix.ue.howhigh.presenters

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.garnelix.ue.boom.core.centurion.activeDeviceInfo
import com.garnelix.ue.boom.core.centurion.getActiveDeviceRecord
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.boom.core.chronicler.edit
import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.boom.core.onetouch.common.OneTouchMusic
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.ble.BLEDiscoverer
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.cpp.device.CPPDevice
import com.garnelix.ue.centurion.cpp.devicedata.ChannelSource
import com.garnelix.ue.centurion.devicedata.BroadcastReceiverStatus
import com.garnelix.ue.centurion.grouping.GroupingManager
import com.garnelix.ue.centurion.grouping.utils.isConnected
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.centurion.utils.isCPP
import com.garnelix.ue.howhigh.App
import com.garnelix.ue.howhigh.contract.ISpeakerControlsPresenter
import com.garnelix.ue.howhigh.contract.ISpeakerControlsView
import com.garnelix.ue.howhigh.contract.PowerState
import com.garnelix.ue.howhigh.manager.ram.RamFeaturePromptManager
import com.garnelix.ue.howhigh.ui.button.ChannelControlButton
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class SpeakerControlsPresenter(
        val bleDiscoverer: BLEDiscoverer,
        private val groupingManager: GroupingManager,
        val chronicler: DeviceChronicler,
        private val oneTouchMusic: OneTouchMusic,
        private val ramFeaturePromptManager: RamFeaturePromptManager
) : VolumeControlPresenter<ISpeakerControlsView>(), ISpeakerControlsPresenter {
    companion object {
        private const val UI_BACKGROUND_LYRICS_INTERVAL_MILLIS = 300L
        private const val MIN_TIME_AFTER_SPP_DISCONNECT = 10_000L
    }

    private var currentPowerState: PowerState = PowerState.DEFAULT

    private var waitingForNewBleInfoDisposable: Disposable? = null

    private var shouldPostponeSpeakerColorUpdates: Boolean = false
    private var currentPlaybackState: Int = 0

    private var isSkipEnabled = false
    private var skipTriggered = false

    override fun onPlaybackInfoChanged(metadata: MediaMetadataCompat, skipEnabled: Boolean) {
        view?.run {
            if (metadata.size() == 0) {
                showNoPlaylist()
                return
            }
            // A skip is considered finished once playback is back in the playing state, so the
            // flag is cleared here before new info is shown.
            if (currentPlaybackState == PlaybackStateCompat.STATE_PLAYING) {
                skipTriggered = false
            }

            this@SpeakerControlsPresenter.isSkipEnabled = skipEnabled

            val title = metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE)
            val subtitle = metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST)
            val num = metadata.getLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS)

            // A track count of zero means an empty playlist; -1 is passed on below as an unknown
            // count.
            if (num == 0L) {
                showEmptyPlaylist(title)
                return
            }

            // With no playback state yet, only the initial playlist is shown and the track info
            // update is skipped.
            if (currentPlaybackState == PlaybackStateCompat.STATE_NONE) {
                showInitialPlaylist(title, num == -1L)
                return
            }

            updatePlaybackInfo(
                    title,
                    subtitle,
                    skipEnabled,
                    skipEnabled or (oneTouchMusic.currentMusicService == MusicServiceType.Spotify)
            )
        }
    }

    override fun onNoPlaybackInfo() {
        view?.showNoPlaylist()
    }

    fun update(device: Device?) {
        if (device?.connectionType == ConnectionType.SPP) {
            view?.showConnectedDevice()
            currentPowerState = PowerState.DEFAULT
        } else {
            updateDisconnectedPowerButtonState()
        }

        updateProcessState()
        // Colour updates and the RAM popup check are both held back while this flag is set.
        if (!shouldPostponeSpeakerColorUpdates) {
            updateSpeakerColor(device)
        }
        updateSpeakerName(device)

        updateReceiverState()

        // Any power state other than DEFAULT means a power change is in progress, so the
        // processing indicator stays on.
        if (currentPowerState == PowerState.DEFAULT) {
            showPowerProcessing(false)
        } else {
            showPowerProcessing(true)
        }

        updateOneTouchBar(device)

        updateSpeakerBattery(device)
        updateSupportedButtonsVisibility(device)
        checkSpeakerUpdate(device)
        updateActiveSource(device)
        updateOutdoorMode()
        if (!shouldPostponeSpeakerColorUpdates) {
            checkRamPopup()
        }
    }

    private fun updateDisconnectedPowerButtonState() {
        val bleInfo = bleDiscoverer.activeDeviceInfo

        // Within 10 s of an SPP disconnection the speaker is shown as off regardless of BLE,
        // because the BLE status may still report the pre-disconnect state.
        val isDeviceOn =
                (bleInfo != null) && (bleInfo.receiverStatus != BroadcastReceiverStatus.POWER_OFF) &&
                        (System.currentTimeMillis() - App.sppDeviceDisconnectionTime >= MIN_TIME_AFTER_SPP_DISCONNECT)
        view?.showDisconnectedDevice(isDeviceOn, bleInfo != null)
        // Only CPP speakers get the follow-up poll; others keep the "off" state until the next
        // update call.
        if (System.currentTimeMillis() - App.sppDeviceDisconnectionTime < MIN_TIME_AFTER_SPP_DISCONNECT &&
                chronicler.getActiveDeviceRecord()?.type?.isCPP == true) {
            updateDisconnectedOnNewBleInfo()
        }
    }

    // Polls until BLE info observed after the SPP disconnection arrives, then refreshes the disconnected state.
    private fun updateDisconnectedOnNewBleInfo() {
        // Disposing the previous poll first keeps repeated update calls from stacking several
        // concurrent polls.
        waitingForNewBleInfoDisposable?.dispose()
        // Polls every 300 ms for at most 10_000 / 300 = 33 ticks (about 9.9 s), so polling stops
        // once the post-disconnect window is over even if no new BLE info arrives.
        waitingForNewBleInfoDisposable = Observable
                .interval(UI_BACKGROUND_LYRICS_INTERVAL_MILLIS, UI_BACKGROUND_LYRICS_INTERVAL_MILLIS, TimeUnit.MILLISECONDS)
                .take(MIN_TIME_AFTER_SPP_DISCONNECT / UI_BACKGROUND_LYRICS_INTERVAL_MILLIS)
                .filter { bleDiscoverer.activeDeviceInfo?.observationTime?.let { it - App.sppDeviceDisconnectionTime > 1000 } ?: false }
                .take(1)
                .applyBackgroundTaskSchedulers()
                .subscribe {
                    // The poll may fire after the speaker has reconnected over SPP; the
                    // disconnected UI is then skipped so it does not overwrite the connected one.
                    if (device?.connectionType != ConnectionType.SPP) {
                        val bleInfo = bleDiscoverer.activeDeviceInfo
                        val isDeviceOn = (bleInfo != null) && (bleInfo.receiverStatus != BroadcastReceiverStatus.POWER_OFF)
                        view?.showDisconnectedDevice(isDeviceOn, bleInfo != null)
                    }
                }
    }

    private fun getLatestChannelState(): ChannelControlButton.ChannelState =
            when (chronicler.getActiveDeviceRecord()?.latestChannelSource) {
                ChannelSource.BLUETOOTH_1 -> ChannelControlButton.ChannelState.BT_ONE_CONNECTED
                ChannelSource.BLUETOOTH_2 -> ChannelControlButton.ChannelState.BT_TWO_CONNECTED
                ChannelSource.AUX -> ChannelControlButton.ChannelState.AUX
                ChannelSource.OPTICAL -> ChannelControlButton.ChannelState.OPT
                else -> ChannelControlButton.ChannelState.OFF
            }

    private fun updateActiveSource(speaker: Device?) {
        (speaker as? CPPDevice)?.let {
            if (isMultiChannelSupported()) {
                subscribeToVisibleLifecycle(it.getActiveSource().applyBackgroundTaskSchedulers().subscribe(
                        { activeSource ->
                            activeSource?.let {
                                chronicler.getActiveDeviceRecord()?.let {
                                    it.edit(chronicler) { latestChannelSource = activeSource }
                                }
                            }
                            view?.setActiveSource(
                                    when (activeSource) {
                                        ChannelSource.BLUETOOTH_1 -> ChannelControlButton.ChannelState.BT_ONE_CONNECTED
                                        ChannelSource.BLUETOOTH_2 -> ChannelControlButton.ChannelState.BT_TWO_CONNECTED
                                        ChannelSource.AUX -> ChannelControlButton.ChannelState.AUX
                                        ChannelSource.OPTICAL -> ChannelControlButton.ChannelState.OPT
                                        else -> ChannelControlButton.ChannelState.OFF
                                    }
                            )
                        },
                        { }
                ))
            }
        } ?: view?.setActiveSource(getLatestChannelState())
    }

    private fun updateReceiverState() {
        val activeRecord = chronicler.getActiveDeviceRecord()
        // Looks for the first grouping controller whose session has the active speaker as a
        // connected member, then alerts with that controller's record name. Nothing is shown when
        // there is no match or no record for it.
        activeRecord?.let { activeReceiver ->
            groupingManager.controllers
                    .filterValues { controller ->
                        controller
                                .sessionMembers
                                .find { it.address == activeReceiver.address }
                                ?.connectionState
                                ?.isConnected
                                ?: false
                    }
                    .entries.firstOrNull()?.let { activeReceiverGroupingSession ->
                        chronicler.getRecord(activeReceiverGroupingSession.key)?.let {
                            view?.showConnectedAnActiveReceiverAlert(it.name)
                        }
                    }
        }
    }

    private fun updateProcessState() {
        when (currentPowerState) {
            PowerState.TURNED_OFF -> showPowerProcessing(false)

            // Leaving a power change for DEFAULT also stops the processing timer; TURNED_OFF only
            // hides the indicator.
            PowerState.DEFAULT -> {
                showPowerProcessing(false)
                stopPowerProcessingTimer()
            }

            else -> {}
        }
        view?.showPowerStateTitle(currentPowerState)

    }

    override fun checkRamPopup() {
        address?.let {
            ramFeaturePromptManager.getRequiredToShowRamPopup(it)?.let {
                // With a connected device the view is only told that the popup is needed; without
                // one the dialog is shown directly with the prompt value.
                device?.let {
                    view?.onShowRamPopupRequired()
                } ?: run {
                    view?.showRamDialog(it)
                }
            }
        }
    }
}
