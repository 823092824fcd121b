/*
 * Scripts a legacy speaker that reports the TWS save-pair flag as 0 and acknowledges writes to it.
 * The test checks that DoubleUpSettingsPresenter shows the lock off on start. It then checks that
 * toggling the lock sends a SetTWSSavePairFlag frame with a single payload byte of 1, found in the
 * link's sent list.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.centurion.ScriptedLink

import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionMessage
import com.garnelix.ue.howhigh.contract.IDoubleUpSettingsView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** DoubleUp settings: the lock shows the speaker's saved-pair flag and a toggle writes it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DoubleUpSettingsPresenterTest : ActiveSpeakerTest() {

    private class View : IDoubleUpSettingsView {
        val shown = mutableListOf<Boolean>()
        override fun setLock(on: Boolean) { shown += on }
        override fun close() {}
    }

    @Test
    fun `shows the lock and writes a toggle`() {
        val link = ScriptedLink { frame ->
            when (legacyCommand(frame)) {
                // The flag value 0 must come out as setLock(false).
                CenturionCommand.QueryTWSSavePairFlag -> legacyFrame(CenturionCommand.ReturnTWSSavePairFlag, 0)
                CenturionCommand.SetTWSSavePairFlag -> legacyAck(CenturionCommand.SetTWSSavePairFlag)
                else -> null
            }
        }
        val presenter = DoubleUpSettingsPresenter(activeSpeaker(link, ::legacySpeaker))
        val view = View()
        presenter.onAttach(view)
        presenter.onStart()
        settle { view.shown.isNotEmpty() }
        assertEquals(listOf(false), view.shown)

        presenter.onLockToggled(true)
        // Waits for the write to go out before decoding it.
        settle { link.sent.any { legacyCommand(it) == CenturionCommand.SetTWSSavePairFlag } }
        val set = CenturionMessage(link.sent.first { legacyCommand(it) == CenturionCommand.SetTWSSavePairFlag })
        // single fails unless the payload is exactly one byte, and turning the lock on writes 1.
        assertEquals(1, set.payload.single().toInt())
    }
}
