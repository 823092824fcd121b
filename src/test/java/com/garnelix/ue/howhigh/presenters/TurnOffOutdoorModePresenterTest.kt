/*
 * Drives TurnOffOutdoorModePresenter against a scripted speaker link that offers the EQSet
 * feature, and whose reply to every request either reports the outdoor EQ setting or is an error.
 * start attaches a counting view before starting the presenter, so a close during start is
 * counted. Each test then waits with settle and checks how many closes happened, and in the error
 * case how many navigation events.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.centurion.ScriptedLink

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.boom.core.chronicler.DeviceStorage
import com.garnelix.ue.centurion.cpp.feature.Features.EQSet
import com.garnelix.ue.centurion.eq.EQSetting
import com.garnelix.ue.howhigh.contract.ITurnOffOutdoorModeView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.ShowSpeakerControlNavigationEvent
import com.google.gson.Gson
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Outdoor mode: the offer to leave outdoor mode stays while the speaker is in it, and is
 * closed in favour of the speaker controls when the speaker's EQ can't be read.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TurnOffOutdoorModePresenterTest : ActiveSpeakerTest() {

    private class View : ITurnOffOutdoorModeView {
        var closed = 0
        override fun close() { closed++ }
    }

    private val chronicler = DeviceChronicler(DeviceStorage(
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("outdoor_test", Context.MODE_PRIVATE), Gson()))

    private fun start(readsEq: Boolean): View {
        // The first value after the request is EQSetting.OUTDOOR's ordinal, followed by five
        // zeros, so a read reports outdoor mode.
        val link = ScriptedLink { request ->
            if (readsEq) cppReply(request, EQSetting.OUTDOOR.ordinal, 0, 0, 0, 0, 0) else cppError(request)
        }
        val presenter = TurnOffOutdoorModePresenter(activeSpeaker(link) { cppSpeaker(it, EQSet) }, chronicler)
        return View().also {
            presenter.onAttach(it)
            presenter.onStart()
        }
    }

    @Test
    fun `stays open while outdoor`() {
        val view = start(readsEq = true)
        settle(500) { view.closed > 0 }
        assertEquals(0, view.closed)
    }

    /**
     * An empty Rx error handler swallows the read error. With none installed, RxJava passes it to
     * the thread's uncaught-exception handler, which can fail the test.
     */
    @Test
    fun `unreadable EQ leads to the controls`() {
        // the presenter's read has no error handler of its own: the app's Rx handler gets the error
        RxJavaPlugins.setErrorHandler { }
        // Subscribed before start, so an event posted once the presenter starts is counted.
        val controls = AppEventBus.listen(ShowSpeakerControlNavigationEvent::class.java).test()
        val view = start(readsEq = false)
        settle { view.closed > 0 }
        assertEquals(1, view.closed)
        assertEquals(1, controls.valueCount())
        // Puts back the default handler for later tests.
        RxJavaPlugins.reset()
    }
}
