/*
 * End-to-end firmware update tests for a legacy speaker, run on a fixed 360x640dp xhdpi screen
 * with shadowed A2DP, Bluetooth device and download manager. A speaker is set up on the host, the
 * update is started through OtaUser, and the services are run for a given amount. The tests then
 * check the firmware version bytes the speaker reports, together with the screen or dialog shown.
 * One web service host is started for the whole class, and the app is stopped after each test.
 */
package com.garnelix.ue.howhigh.ota

import com.garnelix.ue.howhigh.HostDownloadManager
import com.garnelix.ue.howhigh.HostSpeaker
import com.garnelix.ue.howhigh.HostWebService
import com.garnelix.ue.howhigh.PhoneA2dp
import com.garnelix.ue.howhigh.PhoneBluetoothDevice
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.StartApp
import com.garnelix.ue.howhigh.screenshot
import com.garnelix.ue.howhigh.settings
import com.garnelix.ue.howhigh.shownView
import com.garnelix.ue.howhigh.tap
import com.garnelix.ue.howhigh.ui.FormInfoView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * From the start with a legacy speaker stand-in (a Boom 3) and the web service's replacement,
 * the firmware update the settings offer is downloaded and sent over the OTA conductor's frames
 * (state, erase, writes, validate, run); the speaker restarts into it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [PhoneA2dp::class, PhoneBluetoothDevice::class, HostDownloadManager::class])
class LegacyUpdateTest {
    @After fun stopApp() = StartApp.stop()

    @Test
    fun `a legacy speaker is updated from the settings and the settings show its new firmware`() {
        val speaker = HostSpeaker.setUp("legacy")
        // Returns both the settings activity and the OTA activity, so that each screen can be
        // checked.
        val (settings, ota) = OtaUser.startUpdate()
        OtaUser.runServices(40000)
        screenshot("legacy-update-done", ota)
        // The bytes 2, 0, 0 match the "2.0.0" that the settings screen must show below.
        assertEquals(listOf<Byte>(2, 0, 0), speaker.state["QueryFirmwareVersion"]!!.toList())
        assertTrue(shownView(ota.window.decorView, R.id.finishButton) != null)
        StartApp.printScreen(settings)
        assertEquals("2.0.0", settings.findViewById<FormInfoView>(R.id.speakerFirmwareView).info)
    }

    @Test
    fun `an image the speaker's flash refuses ends the update with the failure message`() {
        val speaker = HostSpeaker.setUp("legacy")
        // A flash this small refuses the image, so the update must fail.
        speaker.flash.size = 1000
        OtaUser.startUpdate()
        OtaUser.runServices(20000)
        assertTrue(OtaUser.dialogShows(R.string.firmware_update_error_title, "legacy-update-refused"))
        // The reported version is still 1, 4, 12, so the failed update left the old firmware in
        // place.
        assertEquals(listOf<Byte>(1, 4, 12), speaker.state["QueryFirmwareVersion"]!!.toList())
    }

    @Test
    fun `the update confirmation shows its title and message`() {
        HostSpeaker.setUp("legacy")
        HostWebService.online()
        // The speaker host is idled for 1500 after the settings open, and only then is the update
        // link tapped.
        tap(settings().also { HostSpeaker.idle(1500) }, R.id.link)
        assertTrue(OtaUser.dialogShows(R.string.speaker_settings_setting_firmware_update_now_title, "legacy-update-confirmation"))
        assertTrue(OtaUser.dialogShows(R.string.speaker_settings_setting_firmware_update_now_message, "legacy-update-confirmation"))
    }

    companion object {
        @BeforeClass @JvmStatic fun startHost() = HostWebService.start()
    }
}
