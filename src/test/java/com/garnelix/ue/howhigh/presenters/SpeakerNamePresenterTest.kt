package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.centurion.ScriptedLink

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.boom.core.chronicler.DeviceStorage
import com.garnelix.ue.centurion.cpp.device.CPPMessage
import com.garnelix.ue.centurion.cpp.feature.Features.DeviceInfo
import com.garnelix.ue.centurion.cpp.feature.Features.DeviceName
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.howhigh.contract.ISpeakerNameView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.DisplayRenameTutorialEvent
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Job 12, speaker name: the screen shows the speaker's name, allows a new one within 30 bytes,
// sends it and records it; a name the speaker refuses gets an error message.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SpeakerNamePresenterTest : ActiveSpeakerTest() {

    private class View(val typed: String) : ISpeakerNameView {
        val calls = mutableListOf<String>()
        override fun updateSpeakerName(newName: String) { calls += "name $newName" }
        override fun updateCountIndicator(currentCount: Int) { calls += "count $currentCount" }
        override fun enableContinueButton(enable: Boolean) { calls += "continue $enable" }
        override fun getTypedSpeakerName() = typed
        override fun showSetNameErrorMessage() { calls += "error" }
        override fun showClearButton(visibility: Boolean) {}
        override fun close() {}
    }

    private val chronicler = DeviceChronicler(DeviceStorage(
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("speaker_name_test", Context.MODE_PRIVATE), Gson()))

    private fun start(view: View, acceptsName: Boolean): ScriptedLink {
        val link = ScriptedLink { request ->
            when (CPPMessage(request).let { it.feature to it.functionId }) {
                1 to DeviceInfo.Functions.GET_HARDWARE_INFO.id -> hardwareInfo(request, DeviceType.HumboldtPlus)
                2 to DeviceName.Functions.GET_NAME.id -> cppReply(request, 0, 7, *"Kitchen".map { it.code }.toIntArray())
                else -> if (acceptsName) cppReply(request) else cppError(request, 5)
            }
        }
        chronicler.registerDevice(link.address, DeviceType.HumboldtPlus)
        val presenter = SpeakerNamePresenter(activeSpeaker(link) { cppSpeaker(it, DeviceInfo, DeviceName) }, chronicler, deviceInfoProvider())
        presenter.onAttach(view)
        presenter.onStart()
        settle { view.calls.isNotEmpty() }
        presenter.onTypedNameChanged("Kitchen")
        presenter.onTypedNameChanged(view.typed)
        presenter.onContinuePressed()
        return link
    }

    @Test
    fun newNameIsSentAndRecorded() {
        val renamed = AppEventBus.listen(DisplayRenameTutorialEvent::class.java).test()
        val view = View("Patio")
        val link = start(view, acceptsName = true)
        settle { renamed.valueCount() == 1 }
        // the current name can't be sent again; a new one can
        assertEquals(listOf("name Kitchen", "count 7", "continue false", "count 5", "continue true"), view.calls)
        val set = CPPMessage(link.sent.last())
        assertEquals(DeviceName.Functions.SET_NAME.id, set.functionId)
        assertEquals("Patio", String(set.payload, 1, set.payload[0].toInt()))
        assertEquals("Patio", chronicler.getRecord(link.address)?.name)
    }

    @Test
    fun refusedNameShowsAnError() {
        val view = View("Patio")
        start(view, acceptsName = false)
        settle { "error" in view.calls }
        assertEquals("error", view.calls.last())
    }
}
