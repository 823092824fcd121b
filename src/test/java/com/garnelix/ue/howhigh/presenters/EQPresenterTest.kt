/*
 * Scripts a Humboldt Plus CPP speaker that answers the hardware info, EQ modes and current EQ
 * requests, and checks EQPresenter's start and next-preset flow against a recording view. On start
 * the view must show STANDARD with custom bands enabled. After the sent frames are cleared, next
 * must show BASS_BOOST and move the bars to the profile scaled to -15..15. It must also send
 * exactly one SET_EQ frame that carries the mode and the bands on the speaker's scale. The preset
 * storage is real, over private shared preferences.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.centurion.ScriptedLink

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garnelix.ue.boom.core.eq.EQPresetStorage
import com.garnelix.ue.boom.core.eq.IEQProfileProvider
import com.garnelix.ue.centurion.cpp.device.CPPMessage
import com.garnelix.ue.centurion.cpp.feature.Features.DeviceInfo
import com.garnelix.ue.centurion.cpp.feature.Features.EQSet
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.eq.EQSetting
import com.garnelix.ue.howhigh.contract.IEQView
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The equalizer: the screen shows the speaker's preset among the modes it reports, and
 * "next" sends the following preset's bands to the speaker and shows them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EQPresenterTest : ActiveSpeakerTest() {

    /**
     * Keeps every shown preset in order, plus the latest bands and the custom flag.
     */
    private class View : IEQView {
        val presets = mutableListOf<EQSetting>()
        var bands = listOf<Int>()
        var customEnabled: Boolean? = null
        override fun setSeekBarsInitialValues(maxValue: Int, progress: Int) {}
        override fun showBands(show: Boolean) {}
        override fun showPreset(preset: EQSetting, provider: IEQProfileProvider) { presets += preset }
        override fun updateBands(bass: Int, midBass: Int, mid: Int, midTreble: Int, treble: Int) { bands = listOf(bass, midBass, mid, midTreble, treble) }
        override fun enableCustomBands(enabled: Boolean) { customEnabled = enabled }
        override fun close() {}
    }

    @Test
    fun `shows the speaker's preset and sends the next`() {
        val link = ScriptedLink { request ->
            when (CPPMessage(request).functionId to CPPMessage(request).feature) {
                DeviceInfo.Functions.GET_HARDWARE_INFO.id to 1 -> hardwareInfo(request, DeviceType.HumboldtPlus)
                // modes STANDARD, BASS_BOOST, CUSTOM; the speaker is on STANDARD
                EQSet.Functions.GET_EQ_MODES.id to 2 -> cppReply(request, 3, 7, 6, 8)
                EQSet.Functions.GET_EQ.id to 2 -> cppReply(request, 7, 0, 0, 0, 0, 0)
                else -> cppReply(request)
            }
        }
        val storage = EQPresetStorage(ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("eq_test", Context.MODE_PRIVATE), Gson())
        val presenter = EQPresenter(activeSpeaker(link) { cppSpeaker(it, DeviceInfo, EQSet) }, deviceInfoProvider(), storage)
        val view = View()
        presenter.onAttach(view)
        presenter.onStart()
        settle { view.presets.isNotEmpty() }
        assertEquals(listOf(EQSetting.STANDARD), view.presets)
        assertEquals(true, view.customEnabled)

        // Cleared so the one frame found after next is the one the presenter sent for it.
        link.sent.clear()
        presenter.onNextClicked()
        settle { view.presets.size == 2 }
        assertEquals(EQSetting.BASS_BOOST, view.presets.last())
        // the bass-boost profile (50, 75, 0, -75, -75 on the speaker's scale) on the -15..15 bars
        assertEquals(listOf(6, 9, 0, -9, -9), view.bands)
        // single fails if next sent more than one frame; the bands travel on the speaker's scale,
        // while the bars got 50 as 6 and 75 as 9.
        val set = CPPMessage(link.sent.single())
        assertEquals(EQSet.Functions.SET_EQ.id, set.functionId)
        // The leading 6 stands for BASS_BOOST, followed by its five bands unscaled.
        assertEquals(listOf(6, 50, 75, 0, -75, -75), set.payload.map { it.toInt() })
    }
}
