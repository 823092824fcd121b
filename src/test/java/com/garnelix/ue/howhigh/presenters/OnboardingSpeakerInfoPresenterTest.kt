/*
 * Checks OnboardingSpeakerInfoPresenter for a speaker model chosen before start. A compatible
 * model gets its info page, then the connect step once the connect event is posted, and the screen
 * closes when a speaker is made active. An incompatible model gets only its own page. The fake
 * view records each call with the model's string form, so the list shows both the action and which
 * speaker it was for.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.centurion.ScriptedLink

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garnelix.ue.howhigh.contract.IOnboardingSpeakerInfoView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.DisplayOnboardingConnectEvent
import com.garnelix.ue.howhigh.model.LegacySpeaker
import com.garnelix.ue.howhigh.utils.PermissionUtility
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Onboarding: the chosen speaker's info page is compatible or not, "connect" leads to the
 * connect step, and the screen closes once that speaker is connected over SPP.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OnboardingSpeakerInfoPresenterTest : ActiveSpeakerTest() {

    private class View : IOnboardingSpeakerInfoView {
        val calls = mutableListOf<String>()
        override fun showConnect(legacySpeaker: LegacySpeaker) { calls += "connect $legacySpeaker" }
        override fun showCompatibleSpeakerInfo(legacySpeaker: LegacySpeaker) { calls += "compatible $legacySpeaker" }
        override fun showNotCompatibleSpeakerInfo(legacySpeaker: LegacySpeaker) { calls += "notCompatible $legacySpeaker" }
        override fun close() { calls += "close" }
    }

    /**
     * One PermissionUtility over the application context serves both tests.
     */
    private val permissions = PermissionUtility(ApplicationProvider.getApplicationContext<Context>())

    @Test
    fun `compatible speaker leads to connect and closes once connected`() {
        val manager = deviceManager(::legacySpeaker)
        // legacySpeaker is set through apply before onAttach and onStart, so the model is known
        // when the presenter first picks which page to show.
        val presenter = OnboardingSpeakerInfoPresenter(manager, permissions).apply { legacySpeaker = LegacySpeaker.BOOM3 }
        val view = View()
        presenter.onAttach(view)
        presenter.onStart()
        AppEventBus.post(DisplayOnboardingConnectEvent())
        // Waits until both the info page and the connect step are recorded.
        settle { view.calls.size == 2 }
        assertEquals(listOf("compatible BOOM3", "connect BOOM3"), view.calls)

        // connecting the speaker closes the screen
        manager.makeActive(ScriptedLink { null })
        // makeActive connects the link and resets the active address before setting it, so the
        // change is seen even if an earlier test left the same address active.
        settle { view.calls.size == 3 }
        assertEquals("close", view.calls.last())
    }

    @Test
    fun `not compatible speaker gets its own page`() {
        val presenter = OnboardingSpeakerInfoPresenter(deviceManager(::legacySpeaker), permissions).apply { legacySpeaker = LegacySpeaker.WONDERBOOM }
        val view = View()
        presenter.onAttach(view)
        presenter.onStart()
        // The assertion follows onStart with no settle, so this page is chosen without waiting on
        // the main looper.
        assertEquals(listOf("notCompatible WONDERBOOM"), view.calls)
    }
}
