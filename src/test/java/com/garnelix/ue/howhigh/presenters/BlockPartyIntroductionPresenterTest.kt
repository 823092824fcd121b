/*
 * Drives BlockPartyIntroductionPresenter over a scripted legacy link that answers the device id,
 * firmware version and Bluetooth name queries and nothing else. start builds the speaker with a
 * chosen firmware build, attaches a recording view and waits for its first call. The two tests
 * differ only in that build number, 196 against 195, so together they pin where BlockParty support
 * begins for this device.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.centurion.ScriptedLink

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.howhigh.contract.IBlockPartyIntroductionView
import com.garnelix.ue.howhigh.utils.PermissionUtility
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The BlockParty intro: a speaker whose firmware supports BlockParty gets the connected
 * intro with its name; older firmware gets the generic one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BlockPartyIntroductionPresenterTest : ActiveSpeakerTest() {

    private class View : IBlockPartyIntroductionView {
        val calls = mutableListOf<String>()
        override fun showConnectedIntro(deviceName: String) { calls += "connected $deviceName" }
        override fun showDisconnectedIntro() { calls += "disconnected" }
        override fun close() {}
    }

    private fun start(firmwareBuild: Int): List<String> {
        // Answers only the three queries the intro needs and returns null for any other frame.
        val link = ScriptedLink { frame ->
            when (legacyCommand(frame)) {
                // The string goes out as character codes followed by a terminating 0.
                CenturionCommand.QueryDeviceId -> legacyFrame(CenturionCommand.ReturnDeviceId, *"Caribe-2".map { it.code }.toIntArray(), 0)
                // Version 1.1 with the given build; build 196 must give the connected intro and
                // 195 the generic one.
                CenturionCommand.QueryFirmwareVersion -> legacyFrame(CenturionCommand.ReturnFirmwareVersion, 1, 1, firmwareBuild)
                CenturionCommand.QueryBluetoothName -> legacyFrame(CenturionCommand.ReturnBluetoothName, *"Roll".map { it.code }.toIntArray(), 0)
                else -> null
            }
        }
        val permissions = PermissionUtility(ApplicationProvider.getApplicationContext<Context>())
        val presenter = BlockPartyIntroductionPresenter(activeSpeaker(link, ::legacySpeaker), deviceInfoProvider(), permissions)
        return View().also {
            presenter.onAttach(it)
            presenter.onStart()
            // Returns as soon as the view has any call, so a later second call is not seen.
            settle { it.calls.isNotEmpty() }
        }.calls
    }

    @Test
    fun `supporting speaker gets the connected intro`() {
        assertEquals(listOf("connected Roll"), start(firmwareBuild = 196))
    }

    @Test
    fun `older firmware gets the generic intro`() {
        assertEquals(listOf("disconnected"), start(firmwareBuild = 195))
    }
}
