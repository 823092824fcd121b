/*
 * Checks SpeakerDisconnectedPresenter with a DeviceChronicler over fresh preferences. While no
 * device is registered, a reconnection-failed event shows the failure message and no controls
 * event is posted. After a stop, a device is registered, and the next start posts
 * DisplaySpeakerControlsEvent at once.
 */
package com.garnelix.ue.howhigh.presenters

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.boom.core.chronicler.DeviceStorage
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.howhigh.contract.ISpeakerDisconnectedView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.DisplaySpeakerControlsEvent
import com.garnelix.ue.howhigh.events.event.ReconnectionFailedEvent
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * No speaker connected: the screen reports a failed reconnection, and is skipped for the
 * speaker controls as soon as a speaker is known.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SpeakerDisconnectedPresenterTest {

    private class View : ISpeakerDisconnectedView {
        var failures = 0
        override fun showReconnectionFailedMessage() { failures++ }
        override fun hideReconnectionFailedMessage() {}
        override fun showBluetoothSettings() {}
        override fun showWorkProfileDialog() {}
        override fun hideWorkProfileDialog() {}
        override fun close() {}
    }

    @Test
    fun `reports failures and leaves once a speaker is known`() {
        val chronicler = DeviceChronicler(DeviceStorage(
            ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("disconnected_test", Context.MODE_PRIVATE), Gson()))
        // Listening starts before the presenter, so a controls event posted at any point is
        // counted.
        val controls = AppEventBus.listen(DisplaySpeakerControlsEvent::class.java).test()
        val presenter = SpeakerDisconnectedPresenter(chronicler)
        val view = View()
        presenter.onAttach(view)
        presenter.onStart()
        AppEventBus.post(ReconnectionFailedEvent())
        settle { view.failures == 1 }
        assertEquals(1, view.failures)
        assertEquals(0, controls.valueCount())

        // The presenter is stopped before the device is registered, so only the check made at the
        // next onStart can post the controls event.
        presenter.onStop()
        chronicler.registerDevice("AA:BB:CC:DD:EE:30", DeviceType.Kora)
        presenter.onStart()
        // Asserted without settle, so the event is posted during onStart itself.
        assertEquals(1, controls.valueCount())
    }
}
