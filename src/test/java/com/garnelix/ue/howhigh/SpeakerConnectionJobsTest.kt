/*
 * Runs whole user journeys of connecting a speaker, from a cold app launch through to the controls
 * page. Each test sets up one or two speakers with HostSpeaker.setUp and the phone's A2DP and
 * Bluetooth state, then drives activities with follow, closeTips, openSettings and plain clicks.
 * Results are checked on screen and in the DeviceManager that Koin holds. Tests that cover both
 * legacy and CPP speakers share one private body, with the protocol and the expected speaker name
 * passed in. StartApp.stop ends the app after every test, so no test sees another's state.
 */
package com.garnelix.ue.howhigh

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.garnelix.ue.howhigh.ui.FormActionView
import com.garnelix.ue.howhigh.fragments.BluetoothDisabledFragment
import com.garnelix.ue.howhigh.ui.FormInfoView
import com.garnelix.ue.boom.core.centurion.activeDeviceAddress
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.devicedata.DeviceType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Onboarding, the speaker list, reconnection, the settings hub and in-app review, run from the start against the speaker stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [PhoneA2dp::class, PhoneBluetoothDevice::class])
class SpeakerConnectionJobsTest {
    /**
     * Runs after every test, pass or fail, so the app and the speakers set up for one test don't
     * carry into the next.
     */
    @After fun stopApp() = StartApp.stop()

    @Test
    fun `onboarding, then the phone connects a legacy speaker, and the app connects it`() = onboards("legacy", "UE BOOM Patio")

    @Test
    fun `onboarding, then the phone connects a CPP speaker, and the app connects it`() = onboards("cpp", "UE BOOM Deck")

    private fun onboards(protocol: String, name: String) {
        HostSpeaker.setUp(protocol)
        // With A2DP down the app finds no speaker and opens on its connect button.
        HostSpeaker.a2dp(up = false)
        // Two seconds give the start screen time to settle before the connect button is clicked.
        val main = HostSpeaker.launch().also { HostSpeaker.idle(2000) }
        main.findViewById<View>(R.id.connectSpeaker).performClick()
        val onboarding = follow(main)
        val list = onboarding.findViewById<RecyclerView>(R.id.speakers_list)
        // RecyclerView binds only rows near the screen, so the list is scrolled first to make row
        // 6's view holder exist.
        list.scrollToPosition(6)
        HostSpeaker.idle(300)
        list.findViewHolderForAdapterPosition(6)!!.itemView.performClick() // BOOM 3
        // Choosing a model opens the step-by-step screens from the onboarding activity.
        val steps = follow(onboarding)
        steps.findViewById<View>(R.id.button).performClick() // powered on: next
        HostSpeaker.idle(500)
        // The steps screen names the model chosen in the list.
        assertTrue(steps.findViewById<TextView>(R.id.subtitle).text.contains("BOOM 3"))
        // A2DP coming up stands for the phone pairing the speaker in the middle of onboarding.
        HostSpeaker.a2dp()
        HostSpeaker.showsControls(main, name)
        // Once the speaker connects, both onboarding activities close themselves and leave the
        // controls page.
        assertTrue(steps.isFinishing && onboarding.isFinishing)
    }

    @Test
    fun `the speaker list shows both speakers with their battery, and choosing the other makes it active`() {
        HostSpeaker.setUp("legacy")
        // The second speaker is set up on OTHER so the two have different addresses in
        // DeviceManager.
        HostSpeaker.setUp("cpp", mac = OTHER)
        val main = HostSpeaker.launch() as AppCompatActivity
        // The long wait lets both speakers connect before the list is opened.
        HostSpeaker.idle(6000)
        closeTips(main)
        // The test doesn't fix which speaker becomes active first, so it reads the shown name and
        // then chooses the other one.
        val shown = main.findViewById<TextView>(R.id.speakerNameText).text
        // The action bar's custom view is the speaker title, and clicking it opens the speaker
        // list.
        main.supportActionBar!!.customView.performClick()
        HostSpeaker.idle(2000)
        val list = main.findViewById<RecyclerView>(R.id.speakersListView)
        // Every row's holder is read by index, which works only while all rows fit on the screen
        // and are bound.
        val rows = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        val texts = rows.map { it.findViewById<TextView>(R.id.titleView).text.toString() to it.findViewById<TextView>(R.id.batteryPercentage).text.toString() }
        // The comparison is on sets, so the rows may come in either order.
        assertEquals(setOf("UE BOOM Patio" to "80%", "UE BOOM Deck" to "80%"), texts.toSet())
        rows.first { it.findViewById<TextView>(R.id.titleView).text != shown }.performClick()
        val other = if (shown == "UE BOOM Deck") "UE BOOM Patio" else "UE BOOM Deck"
        HostSpeaker.showsControls(main, other)
        // The active address must follow the choice: OTHER belongs to the CPP speaker, and
        // HostSpeaker.MAC to the legacy one.
        assertEquals(if (other == "UE BOOM Deck") OTHER else HostSpeaker.MAC, GlobalContext.get().koin.get<DeviceManager>().activeDeviceAddress)
    }

    @Test
    fun `a legacy speaker that drops the link shows as disconnected and is reconnected when it comes back`() = reconnects("legacy", "UE BOOM Patio")

    @Test
    fun `a CPP speaker that drops the link shows as disconnected and is reconnected when it comes back`() = reconnects("cpp", "UE BOOM Deck")

    private fun reconnects(protocol: String, name: String) {
        val speaker = HostSpeaker.setUp(protocol)
        val main = HostSpeaker.controlsPage(name)
        val status = main.findViewById<TextView>(R.id.batteryPercentage)
        // The comment's order matters: the speaker drops first, then A2DP.
        speaker.disconnect() // switched off: the link and A2DP drop
        HostSpeaker.a2dp(up = false)
        HostSpeaker.idle(3000)
        // The battery field shows the unavailable status text in place of a percentage.
        assertEquals(main.getString(R.string.speaker_controls_status_speaker_connection_unavailable), status.text.toString())
        assertFalse(main.findViewById<View>(R.id.volumeSeekbar).isEnabled)
        // DeviceManager must let go of the speaker, not only the screen.
        assertEquals(emptyList<Any>(), GlobalContext.get().koin.get<DeviceManager>().connectedDevices)
        HostSpeaker.a2dp() // switched on again
        // Four seconds give the app time to see A2DP back and connect again.
        HostSpeaker.idle(4000)
        assertEquals("80%", status.text.toString())
        assertTrue(main.findViewById<View>(R.id.volumeSeekbar).isEnabled)
        // Only the one speaker reconnects, under its own address.
        assertEquals(listOf(HostSpeaker.MAC), GlobalContext.get().koin.get<DeviceManager>().connectedDevices.map { it.address })
    }

    @Test
    fun `a UE Boom 2, which has no BLE standby, is connected with its BLE standby left off`() {
        val speaker = HostSpeaker.setUp("legacy", "UE BOOM 2").apply {
            // The device id is set as ASCII bytes followed by a zero terminator.
            state["QueryDeviceId"] = "MAXIMUS".toByteArray() + 0
            // The hardware id starts with the device type's code; the three bytes after it are set
            // as given.
            state["QueryHardwareId"] = byteArrayOf(DeviceType.Maximus.code.toByte(), 0x10, 0, 0)
        }
        HostSpeaker.controlsPage("UE BOOM 2")
        // The speaker's own BLE-state byte must still read 0, which shows the app never turned
        // standby on.
        assertEquals(0, speaker.state["QueryBLEState"]!![0].toInt())
    }

    @Test
    fun `Back from the speaker list returns to the working controls page`() {
        HostSpeaker.setUp("legacy")
        val main = HostSpeaker.controlsPage("UE BOOM Patio") as AppCompatActivity
        closeTips(main)
        main.supportActionBar!!.customView.performClick()
        HostSpeaker.idle(2000)
        // The list must be open before Back is pressed, or the test would prove nothing.
        assertTrue(main.findViewById<View>(R.id.speakersListView).isShown)
        @Suppress("DEPRECATION") main.onBackPressed()
        HostSpeaker.idle(1000)
        // After Back, the controls page still shows the speaker's name and its battery, not a
        // blank or a disconnected state.
        assertEquals("UE BOOM Patio", main.findViewById<TextView>(R.id.speakerNameText).text.toString())
        assertEquals("80%", main.findViewById<TextView>(R.id.batteryPercentage).text.toString())
    }

    @Test
    fun `the settings hub opens from the controls page with the speaker's rows, each leading to its screen`() {
        HostSpeaker.setUp("legacy")
        val main = HostSpeaker.controlsPage("UE BOOM Patio")
        closeTips(main)
        val menu = openSettings(main) as AppCompatActivity
        // The name row shows the speaker's name as its info text.
        assertEquals("UE BOOM Patio", menu.findViewById<FormActionView>(R.id.speakerNameAction).getInfo())
        // The firmware row ends with the speaker's version; only the end is checked, so any prefix
        // may come before it.
        assertTrue(menu.findViewById<FormInfoView>(R.id.speakerFirmwareView).info!!.endsWith("1.4.12"))
        // the first visit's standby tip, its texts with it, goes with its close button
        assertTrue(menu.findViewById<View>(R.id.tutorialTitle).isShown)
        menu.findViewById<View>(R.id.closeTutorialButton).performClick()
        HostSpeaker.idle(500)
        assertFalse(menu.findViewById<View>(R.id.tutorialTitle).isShown)
        // Each row is opened in turn, the screen it opens is noted, and Back closes it before the
        // next row.
        val opened = listOf(R.id.speakerNameAction, R.id.speakerLanguageAction, R.id.alarmView).map { row ->
            menu.findViewById<View>(row).performClick()
            HostSpeaker.idle(1000)
            // The fragment just opened is the last one in the manager, so its class name
            // identifies the row's screen.
            menu.supportFragmentManager.fragments.last().javaClass.simpleName.also { menu.onBackPressedDispatcher.onBackPressed(); HostSpeaker.idle(500) }
        }
        assertEquals(listOf("SpeakerNameFragment", "SpeakerLanguagesFragment", "AlarmSettingsFragment"), opened)
        // These rows open no screen here; the test checks only that they are shown.
        assertTrue(listOf(R.id.standbyMode, R.id.speakerSounds).all { menu.findViewById<View>(it).isShown })
    }

    @Test
    fun `past the first-start rule, leaving the EQ page after a preset change asks Play for a review`() {
        HostSpeaker.setUp("cpp")
        // The review rule keeps its state in this preferences file, read straight from the app.
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("hh_settings", Context.MODE_PRIVATE)
        val main = HostSpeaker.controlsPage("UE BOOM Deck")
        closeTips(main)
        val pages = main.findViewById<ViewPager>(R.id.fragmentPager)
        fun changePreset() {
            pages.currentItem = 2 // swiped to the EQ page
            HostSpeaker.idle(2000)
            val presets = main.findViewById<ViewPager2>(R.id.viewPager)
            // The modulo wraps to the first preset: with 3 presets and the third showing, 2 + 1 =
            // 3 and 3 % 3 = 0.
            presets.currentItem = (presets.currentItem + 1) % presets.adapter!!.itemCount // the next preset
            HostSpeaker.idle(2000)
            pages.currentItem = 0 // back to the controls
            HostSpeaker.idle(2000)
        }
        // On a first start the rule must hold the review back even after a preset change.
        changePreset() // first start just now: no review yet
        assertEquals(false, prefs.getBoolean("in_app_review_shown", false))
        // Sets the last review time 20 days back, worked out in Long milliseconds: 20 × 24 × 3600
        // × 1000 = 1,728,000,000 ms.
        prefs.edit().putLong("in_app_review_shown_time", System.currentTimeMillis() - 20L * 24 * 3600 * 1000).commit()
        changePreset()
        // the rule took its turn: the first review asked for, its time now
        assertTrue(prefs.getBoolean("in_app_review_shown", false))
        // The stored time has to be within the last minute, which shows the rule wrote it during
        // this run.
        assertTrue(System.currentTimeMillis() - prefs.getLong("in_app_review_shown_time", 0) < 60_000)
    }

    @Test
    fun `Bluetooth switched off on the disconnected screen brings the Bluetooth screen, and on again the disconnected screen`() {
        // a fresh install with Bluetooth off starts on the Bluetooth screen; the user switches it on
        var screen = HostSpeaker.launch().also { HostSpeaker.endFinished() }
        // The first round turns Bluetooth on and then off again, which returns to the Bluetooth
        // screen; the second round turns it on only.
        repeat(2) {
            assertTrue(fragments(screen).any { it is BluetoothDisabledFragment })
            HostSpeaker.bluetooth(true)
            val main = follow(screen).also { HostSpeaker.endFinished() }
            assertTrue(main.findViewById<View>(R.id.connectSpeaker).isShown)
            // After the first round, screen now holds the Bluetooth screen opened from the
            // disconnected one, ready for the next check.
            if (it == 0) HostSpeaker.bluetooth(false).also { screen = follow(main).also { HostSpeaker.endFinished() } }
        }
    }

    @Test
    fun `a phone-connected device that is no known speaker type is not connected`() {
        val speaker = HostSpeaker.setUp("legacy")
        // The speaker answers the id query with a name that no known speaker type matches.
        speaker.state["QueryDeviceId"] = "NOTASPKR".toByteArray() + 0
        val main = HostSpeaker.launch()
        // The long wait gives the app every chance to connect before the test checks that it
        // didn't.
        HostSpeaker.idle(8000)
        assertEquals(emptyList<Any>(), GlobalContext.get().koin.get<DeviceManager>().connectedDevices)
        // The app stays on its connect button.
        assertTrue(main.findViewById<View>(R.id.connectSpeaker).isShown)
    }

    private companion object {
        /**
         * The second speaker's address, kept apart from HostSpeaker.MAC.
         */
        const val OTHER = "00:11:22:33:44:66"
    }
}
