/*
 * Drives the screen for when no speaker is connected, turning clicks into AppEventBus events and
 * toggling a work-profile dialog on its view. On start it listens for reconnection failures for
 * the lifetime of the visible lifecycle. If the chronicler already holds any device record, it
 * also posts an event to show speaker controls. Every view call is skipped while no view is
 * attached.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.centurion.utils.observeOnMainThread
import com.garnelix.ue.howhigh.App
import com.garnelix.ue.howhigh.analytics.AnalyticsManager
import com.garnelix.ue.howhigh.contract.ISpeakerDisconnectedPresenter
import com.garnelix.ue.howhigh.contract.ISpeakerDisconnectedView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.DisplayHelpSectionEvent
import com.garnelix.ue.howhigh.events.event.DisplaySpeakerControlsEvent
import com.garnelix.ue.howhigh.events.event.OnboardingSelectedEvent
import com.garnelix.ue.howhigh.events.event.ReconnectionFailedEvent
import com.garnelix.ue.howhigh.presenters.base.Presenter
import com.garnelix.ue.howhigh.utils.isAppRunningOnWorkProfile

class SpeakerDisconnectedPresenter(
    private val chronicler: DeviceChronicler
) : Presenter<ISpeakerDisconnectedView>(),
    ISpeakerDisconnectedPresenter {

    override fun onStart() {
        super.onStart()

        // Events are moved to the main thread before the view is touched.
        subscribeToVisibleLifecycle(AppEventBus.listen(ReconnectionFailedEvent::class.java)
            .observeOnMainThread()
            .subscribe { view?.showReconnectionFailedMessage() })

        // A single stored record is enough to post the controls event.
        if (chronicler.records.isNotEmpty()) {
            AppEventBus.post(DisplaySpeakerControlsEvent())
        }
    }

    override fun onHelpClick() {
        AppEventBus.post(DisplayHelpSectionEvent(true))
    }

    override fun onConnectSpeakerClick() {
        AnalyticsManager.helpConnectSpeakerScreen()
        AppEventBus.post(OnboardingSelectedEvent())
    }

    override fun checkWorkProfile() {
        // Each call re-checks the work profile, so the dialog always matches the current result.
        if (App.instance.applicationContext.isAppRunningOnWorkProfile())
            view?.showWorkProfileDialog()
        else
            view?.hideWorkProfileDialog()
    }

    override fun onWorkProfileDialogClicked() {
        view?.hideWorkProfileDialog()
    }
}
