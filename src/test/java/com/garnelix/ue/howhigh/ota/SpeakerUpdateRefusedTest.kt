/*
 * Drives a CPP speaker's update from settings with the speaker's flash limited to 500 bytes. The
 * services run for 20 seconds while the OTA screen's percents are collected, and the general
 * failure dialog is expected. The test also checks that progress was shown at all and never left 0
 * to 100 while the transfer broke off.
 */
package com.garnelix.ue.howhigh.ota

import com.garnelix.ue.howhigh.HostDownloadManager
import com.garnelix.ue.howhigh.HostSpeaker
import com.garnelix.ue.howhigh.HostWebService
import com.garnelix.ue.howhigh.PhoneA2dp
import com.garnelix.ue.howhigh.PhoneBluetoothDevice
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.StartApp
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The CPP update's error path: the speaker's flash refuses the image part way. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [PhoneA2dp::class, PhoneBluetoothDevice::class, HostDownloadManager::class])
class SpeakerUpdateRefusedTest {
    @After fun stopApp() = StartApp.stop()

    @Test
    fun `an image the speaker's flash refuses part way ends the update with the failure message, the percent within 0 to 100`() {
        val speaker = HostSpeaker.setUp("cpp")
        // the first block fits, the second not
        speaker.flash.size = 500
        // startUpdate(cpp = true) goes through the Party Up dialog, and its second value, the OTA
        // activity, is where the percents are read.
        val percents = OtaUser.runServices(20000, OtaUser.startUpdate(cpp = true).second)
        assertTrue(OtaUser.dialogShows(R.string.firmware_update_failed_general_title, "cpp-update-refused"))
        // isNotEmpty ensures at least one percent was read, so the range check cannot pass on an
        // empty list.
        assertTrue(percents.isNotEmpty() && percents.all { it in 0..100 })
    }

    companion object {
        @BeforeClass @JvmStatic fun startHost() = HostWebService.start()
    }
}
