/*
 * Gives a simulated CPP speaker a log in its state, launches the app as a user would, and waits
 * for the host web service to receive that log. The upload is keyed by product and serial, and its
 * bytes must equal the log exactly.
 */
package com.garnelix.ue.howhigh.logging

import com.garnelix.ue.howhigh.HostSpeaker
import com.garnelix.ue.howhigh.HostWebService
import com.garnelix.ue.howhigh.PhoneA2dp
import com.garnelix.ue.howhigh.PhoneBluetoothDevice
import com.garnelix.ue.howhigh.StartApp
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Once a CPP speaker is connected from the start, the app reads its whole log part by part
 * and it arrives at the web service under the speaker's product name and serial number.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [PhoneA2dp::class, PhoneBluetoothDevice::class])
class DeviceLogUploadTest {
    @After fun stopApp() = StartApp.stop()

    @Test
    fun `the speaker's log arrives under its product and serial`() {
        val speaker = HostSpeaker.setUp("cpp")
        // Twenty copies of a 31-byte line make a 620-byte log, which matches only if every part
        // arrives in order.
        val log = "power on; battery 80%; link up\n".repeat(20).toByteArray()
        speaker.state["LocalLog.LOG"] = log
        // the replacement outlives a test: an earlier test's CPP speaker uploaded its log too
        HostWebService.service.logs.clear()
        HostWebService.online()
        HostSpeaker.launch()
        // 3 s after the connection the app reads the log, part by part, and uploads it
        repeat(100) { if (HostWebService.service.logs.isEmpty()) HostSpeaker.idle(100) }
        // The key joins the product name and the serial number with a slash.
        assertArrayEquals(log, HostWebService.service.logs["ue boom 4/MDP0005678"])
    }

    companion object {
        @BeforeClass @JvmStatic fun startHost() = HostWebService.start()
    }
}
