package com.garnelix.ue.howhigh.ota

import com.garnelix.ue.howhigh.HostDownloadManager
import com.garnelix.ue.howhigh.HostSpeaker
import com.garnelix.ue.howhigh.HostWebService
import com.garnelix.ue.howhigh.PhoneA2dp
import com.garnelix.ue.howhigh.PhoneBluetoothDevice
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

// The legacy update's error path, in a class of its own: after a completed update in the same
// class the failure message did not show (state carried over between tests; not traced).
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [PhoneA2dp::class, PhoneBluetoothDevice::class, HostDownloadManager::class])
class LegacyUpdateRefusedTest {
    @After fun stopApp() = StartApp.stop()

    @Test
    fun `an image the speaker's flash refuses ends the update with the failure message`() {
        val speaker = HostSpeaker.setUp("legacy")
        speaker.flash.size = 1000
        OtaUser.startUpdate()
        OtaUser.runServices(20000)
        assertTrue(OtaUser.dialogShows(R.string.firmware_update_error_title, "legacy-update-refused"))
        assertEquals(listOf<Byte>(1, 4, 12), speaker.state["QueryFirmwareVersion"]!!.toList())
    }

    companion object {
        @BeforeClass @JvmStatic fun startHost() = HostWebService.start()
    }
}
