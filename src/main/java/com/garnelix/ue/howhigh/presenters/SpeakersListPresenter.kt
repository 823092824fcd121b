/*
 * Drives the speaker list screen by turning device-state events from a MultiSpeakerInteractor into
 * add, update and remove calls on the view, looking up battery data first for connected speakers.
 * Each network change refetches the user's country, which decides whether the shop icon is
 * enabled, and audio and connectivity changes refresh the view's active-audio-speaker marker. A
 * click makes the speaker the active device in DeviceManager, disconnects the previously active
 * non-SPP device, then opens controls or an update prompt. The shouldPostponeUiUpdates flag, set
 * by the view, blocks help and clicks until a shared-element transition finishes, and
 * isSpeakerSelected lets controls open once per start.
 */
package com.garnelix.ue.howhigh.presenters

import android.annotation.SuppressLint
import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.boom.core.centurion.activeDevice
import com.garnelix.ue.boom.core.centurion.activeDeviceAddress
import com.garnelix.ue.boom.core.centurion.activeDeviceRecord
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.boom.core.country.CountryService
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.ble.BLEDiscoverer
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.spp.SPPDiscoverer
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.centurion.utils.observeOnMainThread
import com.garnelix.ue.howhigh.analytics.AnalyticsManager
import com.garnelix.ue.howhigh.analytics.performance.PerformanceManager
import com.garnelix.ue.howhigh.contract.ISpeakersListPresenter
import com.garnelix.ue.howhigh.contract.ISpeakersListView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.DisplayHelpSectionEvent
import com.garnelix.ue.howhigh.events.event.OpenWebViewEvent
import com.garnelix.ue.howhigh.events.event.SharedElementTransitionFinishedEvent
import com.garnelix.ue.howhigh.manager.ActiveAudioDevice
import com.garnelix.ue.howhigh.manager.ActiveAudioDeviceManager
import com.garnelix.ue.howhigh.manager.MultiSpeakerInteractor
import com.garnelix.ue.howhigh.manager.NetworkManager
import com.garnelix.ue.howhigh.manager.SpeakerItem
import com.garnelix.ue.howhigh.manager.SpeakerItemState
import com.garnelix.ue.howhigh.model.SpeakerListTransitionData
import com.garnelix.ue.howhigh.ota.OTAManager
import com.garnelix.ue.howhigh.ota.OTAState
import com.garnelix.ue.howhigh.presenters.base.Presenter
import com.garnelix.ue.howhigh.utils.areSeveralDevicesFound
import timber.log.Timber

/**
 * Silences the lint warning about ignored Rx subscribe results for the whole class.
 */
@SuppressLint("CheckResult")
class SpeakersListPresenter(
    val deviceManager: DeviceManager,
    private val bleDiscoverer: BLEDiscoverer,
    val chronicler: DeviceChronicler,
    val otaManager: OTAManager,
    private val countryService: CountryService,
    private val activeAudioDeviceManager: ActiveAudioDeviceManager,
    private val userPrefs: UserPrefs,
    private val networkManager: NetworkManager,
    private val sppDiscoverer: SPPDiscoverer
) : Presenter<ISpeakersListView>(), ISpeakersListPresenter {
    /**
     * Built on first use in onStart and shares this presenter's device manager, BLE discoverer,
     * chronicler and OTA manager.
     */
    private val multiSpeakerInteractor: MultiSpeakerInteractor by lazy {
        MultiSpeakerInteractor(
            deviceManager,
            bleDiscoverer,
            chronicler,
            otaManager
        )
    }
    /**
     * Set by the view through shouldPostponeUiUpdates() and cleared by
     * SharedElementTransitionFinishedEvent, which also notifies the view once.
     */
    private var shouldPostponeUiUpdates: Boolean = false
    /**
     * Seeded from the country service's current value; each successful fetch replaces it, and a
     * null or empty value means the shop is unavailable.
     */
    private var country: String? = countryService.userCountry
    /**
     * Stops showSpeakerControls from opening controls twice; only onStart resets it.
     */
    private var isSpeakerSelected = false

    override fun onCreate() {
        super.onCreate()
        fetchShopInfo()
    }

    override fun onStart() {
        super.onStart()
        // Reset so that a speaker can be opened again after the user returns to the list.
        isSpeakerSelected = false
        networkManager.register()
        updateActiveDeviceLabel()
        observeAppEvent<SharedElementTransitionFinishedEvent> {
            // The view is told only when a postponement was requested; otherwise the event is
            // ignored.
            if (shouldPostponeUiUpdates) {
                shouldPostponeUiUpdates = false
                view?.onSharedElementTransitionFinished()
            }
        }

        // All four subscriptions end with the visible lifecycle. The network and active-media
        // streams start with their current values, so the shop info and the active label refresh
        // at once.
        subscribeToVisibleLifecycle(*arrayOf(
            multiSpeakerInteractor.observeDevicesState().observeOnMainThread().subscribe({
                // A removal event carries the item that the view should drop.
                if (it.isRemove) {
                    view?.removeSpeaker(it.item)
                } else {
                    if (it.item.state == SpeakerItemState.CONNECTED) {
                        // make sure we have battery level info
                        updateBatteryAndShowOrUpdate(it)
                    } else {
                        view?.showOrUpdateSpeaker(it.item)
                    }
                }
            }, { Timber.e(it, "failed to update speakers") }),
            networkManager.observeAvailability
                .startWith(networkManager.isInternetAvailable())
                .applyBackgroundTaskSchedulers()
                .doOnError { Timber.d("Error while observe internet connection, error: ${it.message}") }
                .subscribe { onNetworkStateChanged(it) },
            activeAudioDeviceManager.observeActiveMediaDevice
                .startWith(activeAudioDeviceManager.activeA2dpDeviceAddress)
                .applyBackgroundTaskSchedulers()
                .subscribe { updateActiveDeviceLabel() },
            deviceManager.observeDeviceConnectivity
                .applyBackgroundTaskSchedulers()
                .subscribe { updateActiveDeviceLabel() }
        ))
    }

    /**
     * The availability value is not read; each emission, including the initial startWith value,
     * refetches the country.
     */
    private fun onNetworkStateChanged(isAvailable: Boolean) {
        fetchShopInfo()
    }

    override fun onStop() {
        super.onStop()
        networkManager.unregister()
    }

    override fun isLocationAvailable(): Boolean {
        // True only for a non-null, non-empty country, so null and "" both give false.
        return !country.isNullOrEmpty()
    }

    private fun updateActiveDeviceLabel() {
        // The marker shows an address only when the A2DP device is Bluetooth and several SPP
        // devices were found; in every other case "-1" is sent in place of an address.
        if (activeAudioDeviceManager.activeA2dpDeviceAddress is ActiveAudioDevice.BluetoothAudioDevice &&
            sppDiscoverer.areSeveralDevicesFound()) {
            (activeAudioDeviceManager.activeA2dpDeviceAddress as? ActiveAudioDevice.BluetoothAudioDevice)?.let {
                view?.setActiveAudioSpeaker(it.address)
            }
        } else {
            view?.setActiveAudioSpeaker("-1")
        }
    }

    private fun fetchShopInfo() {
        // Added to visibleSubscriptions so it is cancelled with the visible lifecycle. The empty
        // error consumer keeps RxJava from raising an unhandled-error exception after doOnError
        // has run.
        visibleSubscriptions.add(countryService.userCountrySingle()
            .applyBackgroundTaskSchedulers()
            .doOnError {
                Timber.d("Failed to fetch shop availability: ${it.message}")
                // On failure the country keeps its earlier value, so the icon reflects the cached
                // country.
                onFetchShopInfoFailed()
            }.subscribe({
                country = it
                view?.showShopIcon(
                    isLocationAvailable(),
                    false
                )
            }, {}))
    }

    private fun onFetchShopInfoFailed() {
        view?.showShopIcon(
            isLocationAvailable(),
            false
        )
    }

    private fun updateBatteryAndShowOrUpdate(event: MultiSpeakerInteractor.Event) {
        // Matched by address among the connected devices; if the speaker is no longer connected,
        // the plain item is shown without battery data.
        val device = deviceManager.connectedDevices.firstOrNull { it.address == event.item.address }

        device?.let {
            // Rebuilds the item with userSOC and battery from the battery info and keeps its
            // address, name, color and state. If the battery call fails, the original item is
            // shown.
            subscribeToVisibleLifecycle(*arrayOf(
                device.getBatteryInfo()
                    .applyBackgroundTaskSchedulers()
                    .subscribe({ batteryInfo ->
                        view?.showOrUpdateSpeaker(SpeakerItem(
                            event.item.address,
                            event.item.name,
                            event.item.color,
                            batteryInfo.userSOC,
                            batteryInfo.battery,
                            event.item.state
                        ))
                    }, { error ->
                        view?.showOrUpdateSpeaker(event.item)
                    })))
        } ?: run {
            view?.showOrUpdateSpeaker(event.item)
        }
    }

    override fun getInitList(): List<SpeakerItem> {
        // One item per chronicled record. The live states and battery levels arrive later through
        // observeDevicesState.
        return chronicler.records.map {
            val otaEvent = otaManager.getCachedEvent(it.address)

            // the cached OTA state is read but every speaker starts as OFF
            otaEvent?.state
            val otaState = OTAState.Error

            // Both battery fields are 0 until a connected-state event loads real values.
            SpeakerItem(
                it.address,
                it.name,
                it.color,
                0,
                0,
                SpeakerItemState.OFF
            )
        }.toMutableList()
    }

    override fun onGetHelpPressed() {
        // Ignored while a shared-element transition is still running.
        if (!shouldPostponeUiUpdates) {
            AppEventBus.post(DisplayHelpSectionEvent(false))
        }
    }

    override fun onSpeakerClicked(speaker: SpeakerItem, transition: SpeakerListTransitionData) {
        // Clicks during a transition are dropped, so a second tap cannot start another navigation.
        if (!shouldPostponeUiUpdates) {
            val addr = speaker.address

            // Log selection
            chronicler.getRecord(addr)?.apply {
                AnalyticsManager.updateDeviceInfo(
                    serialNumber,
                    type,
                    color,
                    firmwareVersion,
                    ConnectionType.SPP
                )
            }

            // If a new speaker is selected, force the disconnection of the old one
            if (addr != deviceManager.activeDeviceAddress) {
                // Disconnects only the device at the old active address, and only if it is not on
                // SPP. Disconnect errors are swallowed.
                deviceManager.connectedDevices.filter {
                    (it.address == deviceManager.activeDeviceAddress) &&
                            (it.connectionType != ConnectionType.SPP)
                }.forEach { device ->
                    subscribeToVisibleLifecycle(*arrayOf(
                        device.disconnect()
                            .applyBackgroundTaskSchedulers()
                            .subscribe({}, {})
                    ))
                }

                // Set before activeDevice is read, so that lookup resolves to the newly selected
                // speaker.
                deviceManager.activeDeviceAddress = speaker.address

                val device = deviceManager.activeDevice
                // Unsupported speakers get the update screen instead of the controls.
                if (speaker.state != SpeakerItemState.UNSUPPORTED) {
                    if (device?.connectionType == ConnectionType.SPP) {
                        showSpeakerControls(transition)
                    } else {
                        showSpeakerControls(transition)
                    }
                } else {
                    view?.showSpeakerNeedsUpdate(transition)
                }
            } else {
                // the selected device is the current device, just resume
                if (speaker.state != SpeakerItemState.UNSUPPORTED) {
                    showSpeakerControls(transition)
                } else {
                    view?.showSpeakerNeedsUpdate(transition)
                }
            }
        }
    }

    override fun onBackPressed(address: String) {
        // Restores an active device only when none is set; for example "" becomes the given
        // address, while an existing address is kept.
        if (deviceManager.activeDeviceAddress.isEmpty()) deviceManager.activeDeviceAddress = address
    }

    private fun showSpeakerControls(transition: SpeakerListTransitionData) {
        // The flag is set only when a view is attached, so a call made with no view can succeed
        // later.
        if (!isSpeakerSelected) {
            view?.let {
                // The trace is tagged with the active record's type name, which is null when there
                // is no active record.
                PerformanceManager.startSpeakerSelectionToHomeTrace(chronicler.activeDeviceRecord?.type?.name)
                isSpeakerSelected = true
                it.showSpeakerControls(transition)
            }
        }
    }

    override fun onSpeakerDeleted(speaker: SpeakerItem) {
        // do not delete a speaker that is connected over SPP
        if (deviceManager.connectedDevices
                .any { it.connectionType == ConnectionType.SPP && it.address == speaker.address }
        ) {
            // SPP-connected speakers get a refusal dialog; all others get a confirmation dialog.
            view?.showDeleteNotAllowedDialog(speaker)
        } else {
            view?.showDeleteConfirmationDialog(speaker)
        }
    }

    override fun onSpeakerDeletedConfirmed(speaker: SpeakerItem) {
        chronicler.getRecord(speaker.address)?.apply {
            // The count is taken before forget runs; for example, with 3 records the count sent is
            // 2.
            AnalyticsManager.deviceRemoved(
                serialNumber,
                type,
                color,
                firmwareVersion,
                chronicler.records.size - 1 // we are going to delete this speaker
            )
        }
        // Runs only if forget reports success. If the removed speaker was active, the first
        // remaining record becomes active, or "" when no records remain.
        if (chronicler.forget(speaker.address)) {
            if (speaker.address == deviceManager.activeDeviceAddress) {
                deviceManager.activeDeviceAddress = chronicler.records.firstOrNull()?.address
                    ?: ""
            }
        }
    }

    override fun shouldPostponeUiUpdates(postpone: Boolean) {
        shouldPostponeUiUpdates = postpone
    }

    override fun onShopClicked() {
        // An empty string is reported when the country is unknown.
        AnalyticsManager.accessShopWebsite(country ?: "")
        AppEventBus.post(OpenWebViewEvent(SHOP_URL, true))
    }

    companion object {
        private const val ANIMATION_DURATION = 400L
        private const val SHOP_URL = "https://www.ultimateears.com"
    }
}
