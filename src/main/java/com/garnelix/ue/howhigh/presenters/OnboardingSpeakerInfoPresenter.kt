/*
 * Drives the onboarding step that describes one chosen legacy speaker. On start it listens for
 * DisplayOnboardingConnectEvent to open the connect step. It shows compatible or not-compatible
 * info once per presenter instance. It closes when the active device is already on SPP or changes.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.utils.observeOnMainThread
import com.garnelix.ue.howhigh.contract.IOnboardingSpeakerInfoPresenter
import com.garnelix.ue.howhigh.contract.IOnboardingSpeakerInfoView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.DisplayOnboardingConnectEvent
import com.garnelix.ue.howhigh.model.LegacySpeaker
import com.garnelix.ue.howhigh.utils.PermissionUtility

class OnboardingSpeakerInfoPresenter(
    deviceManager: DeviceManager,
    private val permissionUtility: PermissionUtility
) :
    ActiveDeviceDependedPresenter<IOnboardingSpeakerInfoView>(deviceManager),
    IOnboardingSpeakerInfoPresenter {

    override var legacySpeaker: LegacySpeaker? = null

    /**
     * Set on the first start that has a speaker, so later starts skip the info. A start without a
     * speaker leaves it false.
     */
    private var isAlreadyShown = false

    override fun onStart() {
        super.onStart()
        subscribeToVisibleLifecycle(
            AppEventBus.listen(DisplayOnboardingConnectEvent::class.java)
                .observeOnMainThread()
                .subscribe {
                    // legacySpeaker is read when the event arrives, so a speaker set after
                    // subscribing is still used.
                    legacySpeaker?.let {
                        view?.showConnect(it)
                    }
                }
        )

        if (!isAlreadyShown) {
            legacySpeaker?.let {
                isAlreadyShown = true
                // notCompatible picks which of the two info views is shown.
                if (it.notCompatible) {
                    view?.showNotCompatibleSpeakerInfo(it)
                } else {
                    view?.showCompatibleSpeakerInfo(it)
                }
            }
        }

        // Runs after the info step, so a single start can show info and then close at once.
        device?.let {
            if (it.connection.connectionType == ConnectionType.SPP) {
                // Already connected and ready to go
                view?.close()
            }
        }
    }

    override fun onActiveDeviceChange(address: String?) {
        super.onActiveDeviceChange(address)
        view?.close()
    }

    override fun getPermissions() = permissionUtility.getPermissions()
}
