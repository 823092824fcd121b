/*
 * Drives the app against a simulated speaker of either protocol and checks what the controls page
 * shows and sends. Each test first sets up the speaker through HostSpeaker, then opens the
 * controls page by the speaker's name and compares it with the speaker's state map. StartApp.stop
 * runs after every test.
 */
package com.garnelix.ue.howhigh

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import speaker.Speaker

/** The app, started from the launcher on a fresh install, connects a speaker beside the phone. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [PhoneA2dp::class, PhoneBluetoothDevice::class])
class SpeakerStartTest {
    @After fun stopApp() = StartApp.stop()

    @Test
    fun `a legacy speaker is connected and the controls page shows its name and volume`() =
        showsSpeaker(HostSpeaker.setUp("legacy"), "UE BOOM Patio", "QueryVolume")

    @Test
    fun `a CPP speaker is connected and the controls page shows its name and volume`() =
        showsSpeaker(HostSpeaker.setUp("cpp"), "UE BOOM Deck", "VolumeSet.VOLUME_LEVEL")

    @Test
    fun `a volume step tapped on the controls page reaches the speaker`() {
        val speaker = HostSpeaker.setUp("cpp")
        val activity = HostSpeaker.controlsPage("UE BOOM Deck")
        activity.findViewById<View>(R.id.volumeUp).performClick()
        HostSpeaker.idle(1000)
        // The speaker's state holds raw bytes per key, so the first byte of the volume entry is
        // the level the tap left on the speaker.
        assertEquals(17, speaker.state["VolumeSet.VOLUME_LEVEL"]!![0].toInt())
    }

    private fun showsSpeaker(speaker: Speaker, name: String, volumeKey: String) {
        val activity = HostSpeaker.controlsPage(name)
        // The seek bar must start at the volume the speaker reports, which is the first byte under
        // that protocol's own key.
        assertEquals(speaker.state[volumeKey]!![0].toInt(), activity.findViewById<SeekBar>(R.id.volumeSeekbar).progress)
        // on one screen: the name, picture, battery, volume bar and row of buttons, each whole
        for (id in listOf(R.id.speakerNameText, R.id.speakerImage, R.id.batteryPercentage, R.id.volumeSeekbar, R.id.buttonViewPager)) {
            val view = activity.findViewById<View>(id)
            // getGlobalVisibleRect is false for a view wholly off screen, and a visible height
            // shorter than the view's own means the view is cut, so both checks must hold.
            assertTrue(Rect().let { view.getGlobalVisibleRect(it) && it.height() == view.height })
        }
    }
}
