package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.centurion.ScriptedLink

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.howhigh.contract.IGestureControlsSettingsView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Job 15, gesture controls: the switch shows the legacy speaker's gesture state; a change the
// speaker does not confirm puts the switch back.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GestureControlsSettingsPresenterTest : ActiveSpeakerTest() {

    private class View : IGestureControlsSettingsView {
        val shown = mutableListOf<Boolean>()
        override fun setGestureControls(on: Boolean) { shown += on }
        override fun close() {}
    }

    @Test
    fun showsTheStateAndRevertsAnUnconfirmedChange() {
        // the speaker reports gestures on, and never answers a change
        val link = ScriptedLink { frame ->
            if (legacyCommand(frame) == CenturionCommand.QueryGestureEnable) legacyFrame(CenturionCommand.ReturnGestureEnable, 1) else null
        }
        val prefs = UserPrefs(ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("gesture_test", Context.MODE_PRIVATE))
        val presenter = GestureControlsSettingsPresenter(activeSpeaker(link, ::legacySpeaker), prefs)
        val view = View()
        presenter.onAttach(view)
        presenter.onStart()
        settle { view.shown.isNotEmpty() }
        assertEquals(listOf(true), view.shown)

        presenter.onGestureControlsToggled(false)
        settle { view.shown.size == 2 }
        assertEquals(CenturionCommand.SetGestureEnable, legacyCommand(link.sent.last()))
        assertEquals(listOf(true, true), view.shown)
    }
}
