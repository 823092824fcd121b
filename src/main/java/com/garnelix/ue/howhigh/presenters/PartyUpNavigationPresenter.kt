/*
 * Picks whether the navigation view offers PartyUp or DoubleUp for the active device, and passes
 * tutorial and get-started events from the app event bus to the view. onStart subscribes to the
 * bus and runs the feature check. Device connection and active-device changes rerun the check, and
 * a disconnect hides the get-started modal. Every subscription made here is passed to
 * subscribeToVisibleLifecycle.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import com.garnelix.ue.boom.core.centurion.isFeatureSupported
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.features.Feature
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.centurion.utils.observeOnMainThread
import com.garnelix.ue.howhigh.contract.IPartyUpNavigationPresenter
import com.garnelix.ue.howhigh.contract.IPartyUpNavigationView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.OpenWebViewEvent
import com.garnelix.ue.howhigh.events.event.PartyUpShowMeHowPressed
import com.garnelix.ue.howhigh.events.event.ShowGetStartedModalEvent

class PartyUpNavigationPresenter(
    deviceManager: DeviceManager,
    val deviceInfoProvider: DeviceInfoProvider
) : ActiveDeviceDependedPresenter<IPartyUpNavigationView>(deviceManager),
    IPartyUpNavigationPresenter {

    /**
     * Holds whichever of onSelected or onUnSelected was called last.
     */
    private var isSelected = false

    override fun onStart() {
        super.onStart()
        // Both listeners deliver on the main thread because their handlers call into the view.
        val disposables = arrayOf(
            AppEventBus.listen(PartyUpShowMeHowPressed::class.java)
                .observeOnMainThread()
                .subscribe {
                    view?.showShowMeHowTutorial()
                },
            AppEventBus.listen(ShowGetStartedModalEvent::class.java)
                .observeOnMainThread()
                .subscribe { event ->
                    view?.showGetStartedModal(event.slaveNeedUpdate)
                },
        )
        subscribeToVisibleLifecycle(*disposables)

        // Checks at start so the view matches a device that is already connected, without waiting
        // for a connect event.
        showDoubleXUP()
    }

    override fun onDeviceConnected(device: Device) {
        showDoubleXUP()
    }

    override fun onActiveDeviceChange(address: String?) {
        super.onActiveDeviceChange(address)
        showDoubleXUP()
    }

    override fun onDeviceDisconnected(device: Device) {
        view?.hideGetStartedModal()
    }


    override fun onSelected() {
        isSelected = true
    }

    override fun onUnSelected() {
        isSelected = false
    }

    // Shows PartyUp when the SPP-connected device supports it, DoubleUp otherwise
    private fun showDoubleXUP() {
        // Only SPP-connected devices are checked. With no device or another connection type, the
        // view is left as it was. Each call adds a new subscription.
        device
            ?.takeIf { it.connectionType == ConnectionType.SPP }
            ?.let { device ->
                val disposables = arrayOf(
                    device.isFeatureSupported(Feature.PARTY_UP, deviceInfoProvider)
                        .applyBackgroundTaskSchedulers()
                        .subscribe({ isFeatureSupported ->
                            if (isFeatureSupported) {
                                view?.showPartyUp()
                            } else {
                                view?.showDoubleUp()
                            }
                        }, {
                            // An error in the feature check falls back to DoubleUp, so a failed
                            // check is shown the same way as an unsupported feature.
                            view?.showDoubleUp()
                        })
                )
                subscribeToVisibleLifecycle(*disposables)
            }
    }

    override fun onShowMeHowPressed() {
        view?.showShowMeHowTutorial()
        // Unlike the bus event handled in onStart, a direct press also hides the get-started
        // modal.
        view?.hideGetStartedModal()
    }

    override fun onPartyTricksPressed() {
        AppEventBus.post(OpenWebViewEvent(PARTY_TRICKS_URL, true))
    }

    companion object {
        private const val PARTY_TRICKS_URL =
            "https://help.example/articles/party-up-guide"
    }
}
