/*
 * Runs the first onboarding screen, which offers a fixed list of legacy speaker models. On each
 * start it subscribes to ShowSpeakersListEvent and pushes the list to the view on the main thread.
 * It closes the view if the active device already uses an SPP connection, or whenever the active
 * device changes. Picking an item reports it to analytics and opens that speaker's info.
 * Permission queries go to permissionUtility.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.utils.observeOnMainThread
import com.garnelix.ue.howhigh.analytics.AnalyticsManager
import com.garnelix.ue.howhigh.contract.IOnboardingPresenter
import com.garnelix.ue.howhigh.contract.IOnboardingView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.ShowSpeakersListEvent
import com.garnelix.ue.howhigh.model.LegacySpeaker
import com.garnelix.ue.howhigh.utils.PermissionUtility

class OnboardingPresenter(
    deviceManager: DeviceManager,
    private val permissionUtility: PermissionUtility,
    private val chronicler: DeviceChronicler
) :
    ActiveDeviceDependedPresenter<IOnboardingView>(deviceManager), IOnboardingPresenter {

    override fun onStart() {
        super.onStart()
        // The list is not pushed on start itself, only when the event arrives.
        subscribeToVisibleLifecycle(
            AppEventBus.listen(ShowSpeakersListEvent::class.java)
                .observeOnMainThread()
                .subscribe {
                    view?.showSpeakers(speakers)
                }
        )
        // A null device leaves the screen open, and so does a connection type other than SPP.
        device?.let {
            if (it.connection.connectionType == ConnectionType.SPP) {
                // Already connected and ready to go
                view?.close()
            }
        }
    }

    /**
     * The base class handles the change first. Then any change closes the view, including one to a
     * null address.
     */
    override fun onActiveDeviceChange(address: String?) {
        super.onActiveDeviceChange(address)
        view?.close()
    }

    /**
     * position indexes speakers and must be 0..11, or the array access throws. The same element
     * feeds both analytics and the view.
     */
    override fun onSpeakerItemSelected(position: Int) {
        AnalyticsManager.speakerShowMeHow(LegacySpeaker.toDeviceTypeName(speakers[position]))
        view?.showSpeakerInfo(speakers[position])
    }

    override fun getPermissions() = permissionUtility.getPermissions()

    companion object {
        // This order fixes what each list position means; for example, position 0 is PUCCINI and
        // position 11 is MEGABLAST.
        val speakers = arrayOf<LegacySpeaker>(
            LegacySpeaker.PUCCINI,
            LegacySpeaker.CHOPIN,
            LegacySpeaker.MOTORCITY,
            LegacySpeaker.MEN_PLUS,
            LegacySpeaker.HUM_PLUS,
            LegacySpeaker.BOOM3,
            LegacySpeaker.MEGABOOM3,
            LegacySpeaker.BOOM_BOOM2,
            LegacySpeaker.MEGABOOM,
            LegacySpeaker.ROLL,
            LegacySpeaker.BLAST,
            LegacySpeaker.MEGABLAST
        )

    }
}
