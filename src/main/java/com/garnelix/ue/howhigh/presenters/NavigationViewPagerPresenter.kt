/*
 * Presenter for the main navigation pager: it keeps the bottom bar and pages in step with the
 * active device, its connection state and whether it supports EQ. onStart, the device callbacks
 * and active-device changes all run the same refresh of connectivity and EQ button visibility.
 * Subscriptions to app-wide bus events and to device queries go through
 * subscribeToVisibleLifecycle, and their results are delivered to the view. The EQ button is
 * checked against the speaker's current preset before the EQ page opens.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import com.garnelix.ue.boom.core.centurion.activeDeviceAddress
import com.garnelix.ue.boom.core.centurion.activeDeviceRecord
import com.garnelix.ue.boom.core.centurion.isFeatureSupported
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.boom.core.chronicler.DeviceRec
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.eq.EQSetting
import com.garnelix.ue.centurion.features.Feature
import com.garnelix.ue.centurion.features.FeatureProviderFactory
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.centurion.utils.observeOnMainThread
import com.garnelix.ue.howhigh.contract.INavigationViewPagerPresenter
import com.garnelix.ue.howhigh.contract.INavigationViewPagerView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.DisplayNavigationBarMaskEvent
import com.garnelix.ue.howhigh.events.event.ShowBottomNavigationBarEvent
import com.garnelix.ue.howhigh.events.event.ShowEqualizerNavigationEvent
import com.garnelix.ue.howhigh.events.event.ShowOutdoorModeDialog
import com.garnelix.ue.howhigh.events.event.ShowSpeakerControlNavigationEvent
import com.garnelix.ue.howhigh.ota.OTAManager
import com.garnelix.ue.howhigh.ui.BottomNavigationBar
import com.garnelix.ue.howhigh.ui.view.NavigationViewPager
import timber.log.Timber

class NavigationViewPagerPresenter(deviceManager: DeviceManager,
                                   val deviceInfoProvider: DeviceInfoProvider,
                                   val chronicler: DeviceChronicler,
                                   val otaManager: OTAManager) :
        ActiveDeviceDependedPresenter<INavigationViewPagerView>(deviceManager), INavigationViewPagerPresenter {
    /**
     * Last page reported by the view; onEqClicked uses its position to reselect the matching
     * bottom button when EQ is refused.
     */
    private var currentFragmentEnum: NavigationViewPager.FragmentEnum = NavigationViewPager.FragmentEnum.SPEAKER_HOME
    /**
     * Active device address seen at the last start, or null if there was none; onStart compares
     * against it to detect a new selection.
     */
    private var prevAddress: String? = deviceManager.activeDeviceAddress

    override fun onStart() {
        super.onStart()
        //If the device selection is different, clear local back stack.
        if (prevAddress != deviceManager.activeDeviceAddress) {
            view?.clearLocalBackStack()
        }
        // Stored only after the comparison, so the next start compares against this start's
        // address.
        prevAddress = deviceManager.activeDeviceAddress

        // Refreshed on each start so the view matches whichever device is active now.
        checkDeviceConnectivity()
        updateSupportedButtonsVisibility(device)
        subscribeToVisibleLifecycle(
                AppEventBus.listen(ShowBottomNavigationBarEvent::class.java)
                        .observeOnMainThread()
                        .subscribe { event -> view?.showBottomNavigationBar(event.show) },

                AppEventBus.listen(ShowEqualizerNavigationEvent::class.java)
                        .observeOnMainThread()
                        .subscribe { view?.showEQ() },

                AppEventBus.listen(ShowSpeakerControlNavigationEvent::class.java)
                        .observeOnMainThread()
                        .subscribe {
                            view?.showSpeakerControls()
                            // Selecting the button as well keeps the bottom bar highlight in step
                            // with the page just shown.
                            view?.selectNavigationButton(BottomNavigationBar.BottomNavigationButtonEnum.SPEAKER_CONTROL)
                        },

                AppEventBus.listen(DisplayNavigationBarMaskEvent::class.java)
                        .observeOnMainThread()
                        .subscribe { event -> view?.showNavigationBarMask(event.show, event.isTransparent) }
        )
    }

    override fun onNavigationFragmentSelected(fragment: NavigationViewPager.FragmentEnum) {
        currentFragmentEnum = fragment;
    }

    override fun onEqClicked() {
        device?.let { dev ->
            // check if speaker currently set by eq preset - outdoor mode
            subscribeToVisibleLifecycle(
                    dev.getEQSetting()
                            .applyBackgroundTaskSchedulers()
                            .subscribe({
                                // While the outdoor preset is active the EQ page is not opened:
                                // the bar goes back to the current page's button and the
                                // outdoor-mode dialog is requested instead.
                                if (it == EQSetting.OUTDOOR) {
                                    // If no button matches the current page's position, nothing is
                                    // reselected.
                                    BottomNavigationBar.BottomNavigationButtonEnum.byPosition(currentFragmentEnum.position)?.let {
                                        view?.selectNavigationButton(it)
                                    }
                                    AppEventBus.post(ShowOutdoorModeDialog(false))
                                } else {
                                    // Errors from reading the EQ setting are ignored, so a failed
                                    // read leaves the screen unchanged.
                                    view?.showEQ()
                                }
                            }, {
                                // No-op
                            })
            )
        }
    }

    override fun onDeviceConnected(device: Device) {
        super.onDeviceConnected(device)
        checkDeviceConnectivity()
        updateSupportedButtonsVisibility(device)
    }

    override fun onDeviceDisconnected(device: Device) {
        super.onDeviceDisconnected(device)
        checkDeviceConnectivity()
        updateSupportedButtonsVisibility(device)
    }

    override fun onActiveDeviceChange(address: String?) {
        super.onActiveDeviceChange(address)
        // Only button visibility is refreshed here; connectivity is refreshed on start, connect
        // and disconnect.
        updateSupportedButtonsVisibility(device)
    }

    private fun checkDeviceConnectivity() {
        // Only an SPP connection counts as connected; any other connection type, or no device,
        // returns the pager to speaker controls and shows the disconnected state.
        if (device?.connectionType == ConnectionType.SPP) view?.showConnected()
        else {
            view?.showSpeakerControls()
            view?.showDisconnected()
        }
    }

    private fun updateSupportedButtonsVisibility(device: Device?) {
        // With a device, EQ support is queried asynchronously and failures are only logged;
        // without one, the stored record of the active device is used instead.
        device?.let { dev ->
            subscribeToVisibleLifecycle(
                    dev.isFeatureSupported(Feature.EQ, deviceInfoProvider)
                            .applyBackgroundTaskSchedulers()
                            .subscribe({ supported -> view?.showEqButton(supported) },
                                    { e -> Timber.w("Failed to update is EQ supported. Message: $e") })
            )
        } ?: run {
            // Show some navigation buttons if device not connected yet
            // This step possible still showing EQ if fw in database still not updated
            fun checkSupport(feature: Feature): Boolean? {
                // Returns null when there is no stored record, in which case the EQ button is left
                // as it is.
                return chronicler.activeDeviceRecord?.let { deviceRec: DeviceRec ->
                    FeatureProviderFactory().getFeatureProvider(deviceRec.type)
                            .isFeatureSupported(deviceRec.firmwareVersion, deviceRec.hardwareVersion, feature)
                }
            }

            // For example, a record whose firmware and hardware versions support EQ shows the
            // button before the device has connected.
            checkSupport(Feature.EQ)?.let { view?.showEqButton(it) }
        }
    }
}
