package com.garnelix.ue.howhigh.ota

import android.app.Activity
import android.app.Service
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.garnelix.ue.howhigh.HostDownloadManager
import com.garnelix.ue.howhigh.HostSpeaker
import com.garnelix.ue.howhigh.HostWebService
import com.garnelix.ue.howhigh.PhoneA2dp
import com.garnelix.ue.howhigh.PhoneBluetoothDevice
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.StartApp
import com.garnelix.ue.howhigh.ui.FormInfoView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// Job: from the start with the speaker stand-in and the web service's replacement, the firmware
// update the settings offer is downloaded, sent to the speaker, and the settings show its version.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [PhoneA2dp::class, PhoneBluetoothDevice::class, HostDownloadManager::class])
class SpeakerUpdateTest {
    @After fun stopApp() = StartApp.stop()

    @Test
    fun `a CPP speaker is updated from the settings and the settings show its new firmware`() {
        val speaker = HostSpeaker.setUp("cpp")
        val settings = OtaUser.settings()
        OtaUser.tap(settings, R.id.link)
        // the controls page's Party Up broadcasts: the user ends it, which starts the update
        confirm(settings, "FirmwareBlockedByXUP", R.string.speaker_settings_setting_firmware_end_party_up_confirm)
        val ota = OtaUser.follow(settings)
        runServices(40000)
        StartApp.printScreen(ota)
        assertEquals(listOf<Byte>(2, 0, 0, 0), speaker.state["DeviceInfo.FIRMWARE_VERSION"]!!.toList())
        assertTrue(OtaUser.shown(ota, R.id.finishButton) != null)
        StartApp.printScreen(settings)
        assertEquals("2.0.0", settings.findViewById<FormInfoView>(R.id.speakerFirmwareView).info)
    }

    /** Idles for [millis] while the phone runs the services the app starts (the OTA service). */
    private fun runServices(millis: Long) {
        val app = RuntimeEnvironment.getApplication()
        repeat((millis / 200).toInt()) {
            shadowOf(app).nextStartedService?.let { intent ->
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildService(Class.forName(intent.component!!.className) as Class<out Service>, intent).create().startCommand(0, it)
            }
            HostSpeaker.idle(200)
        }
    }

    /** Taps the confirming button of the dialog [tag] that a fragment of [activity] shows. */
    private fun confirm(activity: Activity, tag: String, button: Int) {
        val dialog = (activity as FragmentActivity).supportFragmentManager.fragments.asSequence()
            .flatMap { it.childFragmentManager.fragments + it }.firstOrNull { it.tag == tag } as? DialogFragment
            ?: error("no $tag dialog")
        val buttons = mutableListOf<Button>()
        fun walk(v: View) { if (v is Button && v.isShown) buttons += v; (v as? ViewGroup)?.let { g -> (0 until g.childCount).forEach { walk(g.getChildAt(it)) } } }
        walk(dialog.dialog?.window?.decorView ?: dialog.requireView())
        println("dialog buttons: " + buttons.map { it.text })
        buttons.first { it.text == activity.getString(button) }.performClick()
        HostSpeaker.idle(2000)
    }

    companion object {
        @BeforeClass @JvmStatic fun startHost() = HostWebService.start()
    }
}
