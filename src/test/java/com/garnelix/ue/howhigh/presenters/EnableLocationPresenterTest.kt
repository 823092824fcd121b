/*
 * Drives EnableLocationPresenter through a fake view whose GPS and permission answers the test
 * changes between calls. It checks the order of the view actions the presenter asks for, and the
 * event it posts. Each fake view records every action name into one list, so a test asserts the
 * whole sequence at once. What the presenter picks at each step depends on what the view reports
 * at that moment.
 */
package com.garnelix.ue.howhigh.presenters

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garnelix.ue.howhigh.contract.IEnableLocationView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.DisplayMusicServicesEvent
import com.garnelix.ue.howhigh.utils.PermissionUtility
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The location gate: the settings button walks GPS, then the permission dialog, then the
 * app settings; "maybe later" goes on to the music services.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EnableLocationPresenterTest {

    /**
     * GPS state and whether the permission dialog may be shown are mutable, so a test can change
     * them mid-flow; the presenter reads them through isGpsEnabled and
     * isShowingRequestPermissionAllowed each time it decides.
     */
    private class View(var gps: Boolean, var canAsk: Boolean) : IEnableLocationView {
        val calls = mutableListOf<String>()
        override fun isGpsEnabled() = gps
        override fun isShowingRequestPermissionAllowed() = canAsk
        override fun requestLocationPermission() { calls += "request" }
        override fun showAppSettings() { calls += "appSettings" }
        override fun showLocationSettings() { calls += "locationSettings" }
        override fun close() { calls += "close" }
    }

    /**
     * A field rather than a shared object: JUnit makes a new test instance per test method, so
     * each test gets a fresh presenter.
     */
    private val presenter = EnableLocationPresenter(PermissionUtility(ApplicationProvider.getApplicationContext<Context>()))

    @Test
    fun `settings button asks for the first missing step`() {
        // Trace: GPS off gives locationSettings; after GPS turns on, onGPSEnabled goes on to the
        // permission request; with asking no longer allowed, the next click goes to the app
        // settings.
        val view = View(gps = false, canAsk = true)
        presenter.onAttach(view)
        presenter.onGoSettingsClick()
        view.gps = true
        presenter.onGPSEnabled()
        view.canAsk = false
        presenter.onGoSettingsClick()
        assertEquals(listOf("locationSettings", "request", "appSettings"), view.calls)
    }

    @Test
    fun `maybe later opens music services and closes`() {
        val view = View(gps = true, canAsk = true)
        presenter.onAttach(view)
        // The listener is set up before the click, so the posted event is captured.
        val events = AppEventBus.listen(DisplayMusicServicesEvent::class.java).test()
        presenter.onMaybeLaterClick()
        assertEquals(false, events.values().single().withBackStack)
        assertEquals(listOf("close"), view.calls)
        // A denial after the screen has closed adds no further view call, so the list still holds
        // the single close.
        presenter.onLocationPermissionDenied()
        assertEquals(listOf("close"), view.calls)
    }
}
