/*
 * Checks SpeakerSoundsSettingsPresenter against a BLE CPP speaker with only the Earcon feature,
 * whose link answers every request with payload 1. The first phase shows that reply as the switch
 * being on. The second clears the sent log and checks the two frames a toggle sends.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.centurion.ScriptedLink

import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.cpp.device.CPPMessage
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.devicedata.SoundProfile
import com.garnelix.ue.howhigh.contract.ISpeakerSoundsSettingsView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Speaker sounds: the switch shows the speaker's earcon state; switching it on sends the
 * setting, then plays the power-on sound as a sample.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SpeakerSoundsSettingsPresenterTest : ActiveSpeakerTest() {

    private class View : ISpeakerSoundsSettingsView {
        val shown = mutableListOf<Boolean>()
        override fun setSpeakerSound(on: Boolean) { shown += on }
        override fun close() {}
    }

    @Test
    fun `shows the speaker's state and turns sounds on with a sample`() {
        // Every request gets a reply with the single payload byte 1, which the view shows as
        // sounds on.
        val link = ScriptedLink(ConnectionType.BLE) { cppReply(it, 1) }
        val presenter = SpeakerSoundsSettingsPresenter(activeSpeaker(link) { cppSpeaker(it, Features.Earcon) })
        val view = View()
        presenter.onAttach(view)
        presenter.onStart()
        settle { view.shown.isNotEmpty() }
        assertEquals(listOf(true), view.shown)

        // Clearing drops the frames sent during start, so only the toggle's frames are compared.
        link.sent.clear()
        presenter.onSoundToggled(true)
        settle { link.sent.size == 2 }
        // The destructuring expects exactly two frames: the enable command first, the sample
        // second.
        val (enable, sample) = link.sent.map { CPPMessage(it) }
        assertEquals(Features.Earcon.Functions.ENABLE_SOUND.id, enable.functionId)
        assertEquals(1, enable.payload.single().toInt())
        assertEquals(Features.Earcon.Functions.PLAY_EARCON.id, sample.functionId)
        // In the sample frame the sound profile sits at payload index 1, so the POWER_ON sound is
        // the one requested.
        assertEquals(SoundProfile.POWER_ON.ordinal, sample.payload[1].toInt())
    }
}
