/*
 * Checks that ForceConnectPresenter keeps its prompt open while only a BLE link to the speaker is
 * connected, and closes it once a SPP link connects. It also checks that the connect button posts
 * a power-on event and closes again. The active address comes from a scripted link made the same
 * way as the SPP link connected later.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.centurion.ScriptedLink

import com.garnelix.ue.boom.core.centurion.activeDeviceAddress
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.howhigh.contract.IForceConnectView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.PowerOnEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Force connect: "connect" asks for the speaker to be powered on; the prompt waits through
 * a BLE link and closes once the speaker is connected over SPP.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ForceConnectPresenterTest : ActiveSpeakerTest() {

    private class View : IForceConnectView {
        var closed = 0
        override fun close() { closed++ }
    }

    @Test
    fun `powers on and closes once connected over SPP`() {
        val manager = deviceManager(::legacySpeaker)
        manager.activeDeviceAddress = ScriptedLink { null }.address
        val presenter = ForceConnectPresenter(manager)
        val view = View()
        presenter.onAttach(view)
        presenter.onStart()

        // A BLE connection alone must not close the prompt; settle runs the main looper first, so
        // any reaction would have shown before the count is checked.
        manager.connectToDevice(ScriptedLink(ConnectionType.BLE) { null }).blockingGet()
        settle()
        assertEquals(0, view.closed)
        manager.connectToDevice(ScriptedLink { null }).blockingGet()
        // Waits, up to the default limit, for the close that the SPP connection causes.
        settle { view.closed == 1 }
        assertEquals(1, view.closed)

        val powerOn = AppEventBus.listen(PowerOnEvent::class.java).test()
        presenter.onConnectClick()
        assertEquals(1, powerOn.valueCount())
        // The count reaches 2 because the click closes the prompt again, on top of the close
        // caused by the SPP connection.
        assertEquals(2, view.closed)
    }
}
