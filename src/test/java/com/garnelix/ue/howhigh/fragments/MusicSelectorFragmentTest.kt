package com.garnelix.ue.howhigh.fragments

import android.content.Context
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.garnelix.ue.boom.core.alarm.MusicLibraryProvider
import com.garnelix.ue.boom.core.alarm.model.MusicSelection
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.contract.IMusicSelectorPresenter
import com.garnelix.ue.howhigh.view.base.IView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MusicSelectorFragmentTest {

    /** Records what the screen hands its presenter. */
    private class RecordingPresenter : IMusicSelectorPresenter {
        val calls = mutableListOf<String>()
        override fun onMusicSelect(musicSelection: MusicSelection) { calls += "select" }
        override fun onDoneClick() { calls += "done" }
        override fun onAttach(view: IView) { calls += "attach" }
        override fun onCreate() {}
        override fun onStart() {}
        override fun onStop() {}
        override fun onDetach() {}
    }

    private val presenter = RecordingPresenter()

    @Before
    fun setUp() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        startKoin {
            modules(listOf(module {
                factory<IMusicSelectorPresenter> { presenter }
                factory { MusicLibraryProvider(context) }
            }))
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun `shows the library tabs and done goes to the presenter`() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).create()
        val activity = controller.get()
        activity.setTheme(R.style.AppTheme)
        controller.start().resume()
        val fragment = MusicSelectorFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(3, fragment.binding.tabsLayout.tabCount)
        assertEquals(activity.getString(R.string.music_selector_songs), fragment.binding.tabsLayout.getTabAt(2)?.text)

        fragment.onOptionsItemSelected(RoboMenuItem(R.id.musicSelectorDone))
        assertEquals(listOf("attach", "done"), presenter.calls)
    }
}
