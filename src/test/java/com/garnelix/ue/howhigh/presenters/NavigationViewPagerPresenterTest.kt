/*
 * Builds a CPP speaker that answers the hardware-info request as one device type and every other
 * request with the outdoor EQ setting, makes it active, and drives NavigationViewPagerPresenter
 * against a recording view. The first phase checks what the pager shows after start. The second
 * checks that the EQ button posts the outdoor-mode dialog event and reselects a navigation button.
 * Device replies arrive on the main looper, so each phase waits with settle until the expected
 * call or event appears.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.centurion.ScriptedLink

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.boom.core.chronicler.DeviceStorage
import com.garnelix.ue.centurion.cpp.device.CPPMessage
import com.garnelix.ue.centurion.cpp.feature.Features.DeviceInfo
import com.garnelix.ue.centurion.cpp.feature.Features.EQSet
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.eq.EQSetting
import com.garnelix.ue.howhigh.contract.INavigationViewPagerView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.ShowOutdoorModeDialog
import com.garnelix.ue.howhigh.ota.OTAFirmwareRepository
import com.garnelix.ue.howhigh.ota.OTAInfoRepository
import com.garnelix.ue.howhigh.ota.OTAManager
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The main pager: a speaker connected over SPP is shown connected with its EQ page; the EQ
 * button of a speaker in outdoor mode offers to leave outdoor mode instead of opening the EQ.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NavigationViewPagerPresenterTest : ActiveSpeakerTest() {

    @Test
    fun `connected speaker in outdoor mode offers to leave it`() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val prefs = context.getSharedPreferences("pager_test", Context.MODE_PRIVATE)
        // The script sorts requests by CPP feature index: 1 is where cppSpeaker puts the first
        // feature passed to it, DeviceInfo, and gets a hardware-info reply. Anything else gets a
        // reply whose first payload byte is the OUTDOOR ordinal, followed by five zeros.
        val link = ScriptedLink { request ->
            if (CPPMessage(request).feature == 1) hardwareInfo(request, DeviceType.HumboldtPlus)
            else cppReply(request, EQSetting.OUTDOOR.ordinal, 0, 0, 0, 0, 0)
        }
        // DeviceInfo and EQSet go into the speaker's feature table at indexes 1 and 2, in that
        // order.
        val manager = activeSpeaker(link) { cppSpeaker(it, DeviceInfo, EQSet) }
        val ota = OTAManager(manager, OTAInfoRepository(offlineWebService()), OTAFirmwareRepository(context), deviceInfoProvider(), UserPrefs(prefs))
        val presenter = NavigationViewPagerPresenter(manager, deviceInfoProvider(), DeviceChronicler(DeviceStorage(prefs, Gson())), ota)
        val calls = mutableListOf<String>()
        presenter.onAttach(recordingView<INavigationViewPagerView>(calls))
        presenter.onStart()
        settle { "showEqButton" in calls }
        // The exact list also shows that start made no other view call.
        assertEquals(listOf("showConnected", "showEqButton"), calls)

        val outdoor = AppEventBus.listen(ShowOutdoorModeDialog::class.java).test()
        presenter.onEqClicked()
        settle { outdoor.valueCount() == 1 }
        assertEquals(1, outdoor.valueCount())
        // After the click, the last recorded view call is selectNavigationButton rather than any
        // EQ screen call.
        assertEquals("selectNavigationButton", calls.last())
    }
}
