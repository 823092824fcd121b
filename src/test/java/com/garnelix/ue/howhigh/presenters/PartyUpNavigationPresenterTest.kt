/*
 * Checks which page PartyUpNavigationPresenter picks from the speaker's reported type. start
 * builds a CPP speaker with only DeviceInfo. Its link answers the hardware-info request with a
 * PartyUp type, or else with a CPP error. start then attaches a recording view, starts the
 * presenter and waits for the first view call.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.centurion.ScriptedLink

import com.garnelix.ue.centurion.cpp.device.CPPMessage
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.howhigh.contract.IPartyUpNavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The PartyUp page: a speaker whose type supports PartyUp gets the PartyUp screen; when
 * its type can't be read, the page falls back to DoubleUp.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PartyUpNavigationPresenterTest : ActiveSpeakerTest() {

    private class View : IPartyUpNavigationView {
        val calls = mutableListOf<String>()
        override fun showGetStartedModal(supportsRemoteControl: Boolean) { calls += "modal" }
        override fun hideGetStartedModal() { calls += "hideModal" }
        override fun showPartyUp() { calls += "partyUp" }
        override fun showDoubleUp() { calls += "doubleUp" }
        override fun showPartyUpTricks() { calls += "tricks" }
        override fun showShowMeHowTutorial() { calls += "tutorial" }
        override fun close() {}
    }

    /**
     * answersType decides the reply to the hardware-info request; every other request, and that
     * one when answersType is false, gets cppError with its default code.
     */
    private fun start(answersType: Boolean): View {
        val link = ScriptedLink { request ->
            val hardwareInfo = CPPMessage(request).functionId == Features.DeviceInfo.Functions.GET_HARDWARE_INFO.id
            if (hardwareInfo && answersType) hardwareInfo(request, DeviceType.HumboldtPlus) else cppError(request)
        }
        val presenter = PartyUpNavigationPresenter(activeSpeaker(link) { cppSpeaker(it, Features.DeviceInfo) }, deviceInfoProvider())
        return View().also {
            presenter.onAttach(it)
            presenter.onStart()
            // Returns as soon as one call is recorded; each test then asserts the list holds
            // exactly that one page.
            settle { it.calls.isNotEmpty() }
        }
    }

    @Test
    fun `Party Up speaker gets Party Up`() {
        assertEquals(listOf("partyUp"), start(answersType = true).calls)
    }

    @Test
    fun `unreadable speaker falls back to Double Up`() {
        assertEquals(listOf("doubleUp"), start(answersType = false).calls)
    }
}
