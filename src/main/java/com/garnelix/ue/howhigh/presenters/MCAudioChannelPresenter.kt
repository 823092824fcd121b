/*
 * Presents the audio channel picker for the active device: it shows the active source, sets a new
 * source when the user picks a channel, and closes the view on disconnect or a close click. On
 * each start, update() reads the active source once, and each time isPartyUpEnabled emits true it
 * locks the opposite Bluetooth channel, showing a party-up dialog only once per stored preference.
 * A grouping controller's broadcaster state, when one exists for the device address, unlocks the
 * channels once it is no longer enabled. ActiveSourceChangeEvent subscriptions then keep the
 * highlighted channel current after the first read.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.cpp.device.CPPDevice
import com.garnelix.ue.centurion.cpp.devicedata.ChannelSource
import com.garnelix.ue.centurion.cpp.notificate.notification.ActiveSourceChangeEvent
import com.garnelix.ue.centurion.grouping.GroupingManager
import com.garnelix.ue.centurion.grouping.events.GroupingBroadcasterStatusEvent
import com.garnelix.ue.centurion.grouping.utils.isEnabled
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.howhigh.analytics.AnalyticsManager
import com.garnelix.ue.howhigh.contract.IMCAudioChannelPresenter
import com.garnelix.ue.howhigh.contract.IMCAudioChannelView
import com.garnelix.ue.howhigh.utils.isPartyUpEnabled

import timber.log.Timber

class MCAudioChannelPresenter(
        deviceManager: DeviceManager,
        val groupingManager: GroupingManager,
        val userPrefs: UserPrefs) : ActiveDeviceDependedPresenter<IMCAudioChannelView>(deviceManager), IMCAudioChannelPresenter {

    override fun onStart() {
        super.onStart()
        // Subscriptions are rebuilt on every start, after the base class has run its own start
        // logic.
        update()
    }

    override fun onDoDeviceSubscriptions(device: Device) {
        super.onDoDeviceSubscriptions(device)
        observeDeviceEvent<ActiveSourceChangeEvent> { activeSourceChangeEvent ->
            Timber.d("Active source change to ${activeSourceChangeEvent.source} : ${activeSourceChangeEvent.reason}")
            // Pushes every later source change to the view, so the highlight does not rely only on
            // the one-time read in update().
            view?.setActive(activeSourceChangeEvent.source)
        }
    }

    /**
     * Does nothing unless the device is a CPPDevice; the filter drops false emissions, so party-up
     * handling runs only while it is enabled.
     */
    private fun update() {
        (device as? CPPDevice)?.let { device ->
            subscribeToVisibleLifecycle(
                    device.isPartyUpEnabled(groupingManager)
                            .filter { it }
                            .flatMapSingle { device.getCurrentSource() }
                            .applyBackgroundTaskSchedulers()
                            .subscribe({ currentSource ->
                                if (currentSource == ChannelSource.BLUETOOTH_1)
                                    // The lock targets the other Bluetooth slot: current
                                    // BLUETOOTH_1 locks BLUETOOTH_2 and the reverse; AUX, OPTICAL
                                    // or UNKNOWN lock nothing, but the dialog check below still
                                    // runs.
                                    view?.lockChannelDuringPartyUp(ChannelSource.BLUETOOTH_2)
                                else if (currentSource == ChannelSource.BLUETOOTH_2)
                                    view?.lockChannelDuringPartyUp(ChannelSource.BLUETOOTH_1)

                                if (!userPrefs.isAudioChannelActivePartyUpDialogShown) {
                                    view?.showActivePartyUpDialog()
                                    // The flag is set right after showing, so later emissions or
                                    // restarts skip the dialog while the preference stays true.
                                    userPrefs.isAudioChannelActivePartyUpDialogShown = true
                                }
                            }
                                    , {
                                // Only logs; after an error this RxJava stream stops, so later
                                // party-up changes are not handled until the next update().
                                Timber.e(it, "Check PartyUp state failed")
                            }),

                    device.getActiveSource()
                            .applyBackgroundTaskSchedulers()
                            .subscribe({
                                view?.setActive(it)
                            }
                                    , {
                                Timber.e(it, "Get active source failed")
                            })
            )

            // unlock when party up becomes disabled
            groupingManager.getController(device.address)?.let { controller ->
                subscribeToVisibleLifecycle(
                        controller.observeBroadcaster.map(GroupingBroadcasterStatusEvent::state).subscribe { state ->
                            if (!state.isEnabled()) view?.lockChannelDuringPartyUp(ChannelSource.UNKNOWN)
                        }
                )
            }
        }
    }

    override fun onDeviceDisconnected(device: Device) {
        super.onDeviceDisconnected(device)
        // Closes the screen because the channel controls need a connected device.
        view?.close()
    }

    override fun onCloseClick() {
        view?.close()
    }

    /**
     * This method does not call setActive itself, and analytics is sent only after setActiveSource
     * succeeds; a failure is logged without its throwable.
     */
    override fun onChannelClick(channel: ChannelSource) {
        (device as? CPPDevice)?.let { device ->
            subscribeToVisibleLifecycle(device
                    .setActiveSource(channel).applyBackgroundTaskSchedulers()
                    .subscribe({
                        Timber.d("SourceChannel set success")
                        sendChannelChangeEvent(channel)
                    }
                            , { Timber.e("SourceChannel set failed") }
                    ))
        }
    }

    private fun sendChannelChangeEvent(channel: ChannelSource) {
        // Used as an expression with no else branch, so any new ChannelSource value needs a label
        // here before the code compiles.
        val channelStr = when (channel) {
            ChannelSource.BLUETOOTH_1 -> "BT1"
            ChannelSource.BLUETOOTH_2 -> "BT2"
            ChannelSource.AUX -> "AUX"
            ChannelSource.OPTICAL -> "OPT"
            ChannelSource.UNKNOWN -> "UNKNOWN"
        }

        // For example, OPTICAL is reported as "OPT".
        AnalyticsManager.sourceSwitch(channelStr)
    }
}
