/*
 * Covers four one-step presenters against one fake view that implements all four view contracts
 * and records each opened link and each close. Each test attaches its own view and presses one or
 * two buttons. It then checks the events posted, the UserPrefs flag set and what the view
 * received.
 */
package com.garnelix.ue.howhigh.presenters

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.howhigh.contract.IEmailConfirmationView
import com.garnelix.ue.howhigh.contract.IHelpEULAView
import com.garnelix.ue.howhigh.contract.IMCSmartEQTutorialView
import com.garnelix.ue.howhigh.contract.IRemoveOneTouchView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.EmailCollectionFlowFinishedEvent
import com.garnelix.ue.howhigh.events.event.RemoveOneTouchConfirmedEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** One-step screens: what each button hands on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SmallDialogsPresenterTest {

    /**
     * openLink and close are the only members it overrides, so the four contracts ask for nothing
     * else to be implemented.
     */
    private class View : IRemoveOneTouchView, IEmailConfirmationView, IMCSmartEQTutorialView, IHelpEULAView {
        val calls = mutableListOf<String>()
        override fun openLink(link: String) { calls += link }
        override fun close() { calls += "close" }
    }

    private val prefs = UserPrefs(ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("dialogs_test", Context.MODE_PRIVATE))

    @Test
    fun `remove One Touch confirms only on remove`() {
        val presenter = RemoveOneTouchPresenter()
        val view = View().also { presenter.onAttach(it) }
        val confirmed = AppEventBus.listen(RemoveOneTouchConfirmedEvent::class.java).test()
        // Cancel closes the screen without confirming; only the remove click posts the
        // confirmation, and each click closes once.
        presenter.onCancelClicked()
        assertEquals(0, confirmed.valueCount())
        presenter.onRemoveClicked()
        assertEquals(1, confirmed.valueCount())
        assertEquals(listOf("close", "close"), view.calls)
    }

    @Test
    fun `email confirmation finishes the flow`() {
        val presenter = EmailConfirmationPresenter(prefs)
        presenter.onAttach(View())
        val finished = AppEventBus.listen(EmailCollectionFlowFinishedEvent::class.java).test()
        // One click both sets the finished flag in prefs and posts the finished event.
        presenter.onGotItClicked()
        assertTrue(prefs.isEmailCollectionFlowFinished)
        assertEquals(1, finished.valueCount())
    }

    @Test
    fun `Smart EQ tutorial is marked shown when closed`() {
        // The build function throws, so no speaker can be built here; closing the tutorial marks
        // it shown and closes the view.
        val presenter = MCSmartEQTutorialPresenter(deviceManager { error("no speaker") }, prefs)
        val view = View().also { presenter.onAttach(it) }
        presenter.onCloseClicked()
        assertTrue(prefs.isMCSmartEQTutorialShown)
        assertEquals(listOf("close"), view.calls)
    }

    @Test
    fun `EULA links open their pages`() {
        val presenter = HelpEULAPresenter()
        val view = View().also { presenter.onAttach(it) }
        presenter.onLinkClicked(LinkType.PRIVACY)
        presenter.onLinkClicked(LinkType.OPEN_SOURCE)
        // Two distinct recorded links show the two link types open different pages; the first one
        // is checked only for containing privacy.
        assertEquals(2, view.calls.toSet().size)
        assertTrue(view.calls.first().contains("privacy"))
    }
}
