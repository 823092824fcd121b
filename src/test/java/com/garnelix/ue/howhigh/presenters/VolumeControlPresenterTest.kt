package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.centurion.ScriptedLink

import com.garnelix.ue.centurion.blockparty.BlockPartyControllerFactory
import com.garnelix.ue.centurion.blockparty.BlockPartyManager
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.cpp.device.CPPMessage
import com.garnelix.ue.centurion.cpp.feature.Features.VolumeSet
import com.garnelix.ue.howhigh.contract.IVolumeControlView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Job 5, the speaker's volume (the part of the speaker controls that VolumeControlPresenter
// holds): the bar shows the speaker's level on its 32 steps, and "up" sends the next step.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VolumeControlPresenterTest : ActiveSpeakerTest() {

    private class View : IVolumeControlView {
        val calls = mutableListOf<String>()
        override fun showSeekProgress(value: Int) { calls += "progress $value" }
        override fun hideSeekProgress() {}
        override fun setSeekBarMaxVolume(value: Int) { calls += "max $value" }
        override fun disableSystemVolumeObserver() { calls += "noObserver" }
        override fun enableSystemVolumeObserver() {}
        override fun close() {}
    }

    @Test
    fun showsTheLevelAndStepsUp() {
        val link = ScriptedLink(ConnectionType.BLE) { request ->
            if (CPPMessage(request).functionId == VolumeSet.Functions.GET_VOLUME_LEVEL.id) cppReply(request, 20) else cppReply(request)
        }
        val manager = activeSpeaker(link) { cppSpeaker(it, VolumeSet) }
        val presenter = object : VolumeControlPresenter<IVolumeControlView>(manager, BlockPartyManager(manager, BlockPartyControllerFactory(manager)), deviceInfoProvider()) {
            override fun doOnVolumeChanged() {}
        }
        val view = View()
        presenter.onAttach(view)
        presenter.onStart()
        settle { "progress 20" in view.calls }
        assertEquals(listOf("max 31", "progress 20"), view.calls)

        presenter.onVolumeUpPressed()
        settle { "progress 21" in view.calls }
        val set = CPPMessage(link.sent.last())
        assertEquals(VolumeSet.Functions.SET_VOLUME_LEVEL.id, set.functionId)
        assertEquals(21, set.payload.single().toInt())
        assertEquals("progress 21", view.calls.last())
    }
}
