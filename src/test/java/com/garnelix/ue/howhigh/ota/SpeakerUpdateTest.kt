/*
 * Runs a full CPP firmware update from settings. It starts through the Party Up dialog, then runs
 * 40 seconds of services while gathering the OTA screen's percents. It then checks the firmware
 * version the speaker holds under DeviceInfo, the finish button and the version shown on settings.
 * Unlike the legacy tests it sets no graphics mode and calls StartApp.printScreen instead of
 * saving screenshots.
 */
package com.garnelix.ue.howhigh.ota

import com.garnelix.ue.howhigh.HostDownloadManager
import com.garnelix.ue.howhigh.HostSpeaker
import com.garnelix.ue.howhigh.HostWebService
import com.garnelix.ue.howhigh.PhoneA2dp
import com.garnelix.ue.howhigh.PhoneBluetoothDevice
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.StartApp
import com.garnelix.ue.howhigh.shownView
import com.garnelix.ue.howhigh.ui.FormInfoView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * From the start with the speaker stand-in and the web service's replacement, the firmware
 * update the settings offer is downloaded, sent to the speaker, and the settings show its version.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [PhoneA2dp::class, PhoneBluetoothDevice::class, HostDownloadManager::class])
class SpeakerUpdateTest {
    @After fun stopApp() = StartApp.stop()

    @Test
    fun `a CPP speaker is updated from the settings and the settings show its new firmware`() {
        val speaker = HostSpeaker.setUp("cpp")
        val (settings, ota) = OtaUser.startUpdate(cpp = true)
        // Passing the OTA activity makes runServices collect the shown percents as it goes.
        val percents = OtaUser.runServices(40000, ota)
        StartApp.printScreen(ota)
        assertTrue(percents.isNotEmpty() && percents.all { it in 0..100 })
        // Four version bytes here against three for a legacy speaker; the settings show "2.0.0"
        // either way.
        assertEquals(listOf<Byte>(2, 0, 0, 0), speaker.state["DeviceInfo.FIRMWARE_VERSION"]!!.toList())
        assertTrue(shownView(ota.window.decorView, R.id.finishButton) != null)
        StartApp.printScreen(settings)
        assertEquals("2.0.0", settings.findViewById<FormInfoView>(R.id.speakerFirmwareView).info)
    }

    companion object {
        @BeforeClass @JvmStatic fun startHost() = HostWebService.start()
    }
}
