/*
 * Checks that SpeakerNeedsUpdatePresenter reads the active speaker's record from DeviceChronicler
 * and hands its stored name and colour info to the view on start. It also checks that the
 * send-instructions button posts DisplayUpdateInstructionsEvent. The record is registered and
 * renamed, and the active address set to the same MAC, before the presenter starts.
 */
package com.garnelix.ue.howhigh.presenters

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garnelix.ue.boom.core.assetmanager.DeviceColorInfo
import com.garnelix.ue.boom.core.centurion.activeDeviceAddress
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.boom.core.chronicler.DeviceStorage
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.howhigh.contract.ISpeakerNeedsUpdateView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.DisplayUpdateInstructionsEvent
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A speaker that needs an update: the screen shows the active speaker's stored name and
 * colour, and asks for the update instructions.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SpeakerNeedsUpdatePresenterTest : ActiveSpeakerTest() {

    private class View : ISpeakerNeedsUpdateView {
        val shown = mutableListOf<Pair<String, DeviceColorInfo>>()
        override fun setSpeakerInfo(speakerName: String, deviceColorInfo: DeviceColorInfo) { shown += speakerName to deviceColorInfo }
        override fun close() {}
    }

    @Test
    fun `shows the stored speaker and asks for instructions`() {
        val chronicler = DeviceChronicler(DeviceStorage(
            ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("needs_update_test", Context.MODE_PRIVATE), Gson()))
        chronicler.registerDevice(MAC, DeviceType.Titus)
        // The name is set through the record's Editor; getRecord is non-null here because the
        // device was registered on the line before.
        chronicler.getRecord(MAC)!!.Editor().name = "Garden"
        // The device manager only supplies the active address; no link is connected in this test.
        val manager = deviceManager(::legacySpeaker).apply { activeDeviceAddress = MAC }
        val presenter = SpeakerNeedsUpdatePresenter(manager, chronicler)
        val view = View()
        presenter.onAttach(view)
        presenter.onStart()
        assertEquals("Garden", view.shown.single().first)
        // single() also asserts that setSpeakerInfo was called exactly once, and the colour info
        // it got carries the registered type.
        assertEquals(DeviceType.Titus, view.shown.single().second.type)

        val instructions = AppEventBus.listen(DisplayUpdateInstructionsEvent::class.java).test()
        presenter.onSendInstructionsClicked()
        assertEquals(1, instructions.valueCount())
    }

    /**
     * One address keys both the chronicler record and the active device, so the presenter finds
     * the record it shows.
     */
    private companion object {
        const val MAC = "AA:BB:CC:DD:EE:20"
    }
}
