package com.garnelix.ue.howhigh

import android.Manifest
import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.legacy.ble.BLEBroadcasterAddressCommand
import com.garnelix.ue.centurion.legacy.devicedata.AudioRouting
import com.garnelix.ue.centurion.legacy.devicedata.DeviceStreamingStatus
import com.garnelix.ue.centurion.utils.MAC
import com.garnelix.ue.centurion.xup.BroadcastAudioOptions
import com.garnelix.ue.centurion.xup.BroadcastState
import com.garnelix.ue.howhigh.fragments.PowerOffDialogFragment
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import speaker.Speaker

/** Power and grouping jobs, tapped on the app's own views against the speaker stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [PhoneA2dp::class, PhoneBluetoothDevice::class, PhoneBluetoothGatt::class])
class PowerAndGroupingTest {
    /**
     * StartApp.stop runs after every test.
     */
    @After fun stopApp() = StartApp.stop()

    @Test
    fun `power off tapped on the controls page and confirmed switches the speaker off`() {
        val speaker = HostSpeaker.setUp("legacy")
        val activity = HostSpeaker.controlsPage("UE BOOM Patio")
        // Both confirmations are needed: the power-off dialog first, then the Party Up shutdown
        // question.
        confirmPowerOff(activity)
        // the active speaker broadcasts for Party Up, so the app asks to end that first
        answer(activity, R.string.party_up_xup_shutdown_title, "power-off")
        assertFalse(speaker.on)
        screenshot("power-off-done", activity)
    }

    @Test
    fun `a CPP speaker is switched off from the controls page`() {
        val speaker = HostSpeaker.setUp("cpp")
        val activity = HostSpeaker.controlsPage("UE BOOM Deck")
        confirmPowerOff(activity)
        answer(activity, R.string.party_up_xup_shutdown_title, "power-off")
        assertFalse(speaker.on)
    }

    @Test
    fun `power tapped on the controls page switches the speaker on again over BLE and it reconnects`() =
        powerOn("legacy", "UE BOOM Patio", "QueryBLEState")

    @Test
    fun `a CPP speaker in BLE standby is switched on again from the controls page`() =
        powerOn("cpp", "UE BOOM Deck", "RemotePowerSet.BLE_REMOTE_ON")

    /** Power off from the controls page of the [protocol] speaker in standby ([key]: it listens over BLE when off), then power tapped. */
    private fun powerOn(protocol: String, name: String, key: String) {
        // A non-zero standby key marks the speaker as one that still listens over BLE when off, so
        // the later power tap can reach it.
        val speaker = HostSpeaker.setUp(protocol).apply { state[key] = byteArrayOf(1) }
        HostBle.setUp()
        val activity = HostSpeaker.controlsPage(name)
        confirmPowerOff(activity)
        answer(activity, R.string.party_up_xup_shutdown_title, "power-off")
        // The app is given time with the speaker off before power is tapped again.
        HostSpeaker.idle(4000)
        tap(activity.findViewById(R.id.powerButton))
        // Both must hold: the speaker is on and a connection exists again.
        assertTrue(speaker.on && HostSpeaker.connected.isNotEmpty())
        HostSpeaker.idle(3000)
        screenshot("power-on-$protocol", activity)
    }

    @Test
    fun `power tapped for a speaker that is on but not joined makes it connect over BLE`() = forceConnect("legacy", "UE BOOM Patio")

    @Test
    fun `a CPP speaker on but not joined is seen over BLE and made to connect`() = forceConnect("cpp", "UE BOOM Deck")

    /** Power off from the controls page, the user switches the [protocol] speaker on at its button, and taps power. */
    private fun forceConnect(protocol: String, name: String) {
        val speaker = HostSpeaker.setUp(protocol)
        HostBle.setUp()
        val activity = HostSpeaker.controlsPage(name)
        confirmPowerOff(activity)
        answer(activity, R.string.party_up_xup_shutdown_title, "power-off")
        // the user switches the speaker on with its own button: it advertises, but joins no phone
        speaker.on = true
        // The longer wait gives the app time to see the advertising speaker before the tap.
        HostSpeaker.idle(11000)
        tap(activity.findViewById(R.id.powerButton))
        assertTrue(HostSpeaker.connected.isNotEmpty())
        HostSpeaker.idle(3000)
        screenshot("force-connect-$protocol", activity)
    }

    @Test
    fun `Party Up - a second speaker found over BLE is tapped in the drawer and joins the broadcast`() {
        partyUpWith(on = true)
        val receiver = HostBle.others.getValue(RECEIVER)
        // The first six bytes the receiver was given must equal the host speaker's MAC address
        // bytes.
        assertArrayEquals(MAC(HostSpeaker.MAC).bytes, receiver.state["BLE BROADCASTER_ADDRESS"]!!.copyOf(6))
    }

    @Test
    fun `Party Up - a receiver that is off refuses to join and the app asks to switch it on`() {
        // A receiver switched off when tapped leads to the dialog tagged partyUpPowerOffDialog.
        assertTrue(dialogs(partyUpWith(on = false)).any { it.tag == "partyUpPowerOffDialog" })
    }

    @Test
    fun `Party Up - its permission prompt shows only while the scan permission is missing, and OK asks the system`() {
        HostSpeaker.setUp("legacy")
        val activity = HostSpeaker.controlsPage("UE BOOM Patio")
        assertTrue(dialogs(activity).none { it.tag == "partyUpLocationDialog" })
        // the user takes the nearby-devices permission back in the phone's settings and returns
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.BLUETOOTH_SCAN)
        // Cycling the activity through pause, stop, start and resume stands for leaving to the
        // settings and coming back, so the app checks permissions again.
        HostSpeaker.controller(activity)!!.pause().stop().start().resume()
        HostSpeaker.idle(1000)
        val dialog = dialogs(activity).single { it.tag == "partyUpLocationDialog" }
        tap(shownText(dialog.requireView(), activity.getString(R.string.general_ok))!!)
        // OK must lead to a system request that includes the scan permission.
        assertTrue(Manifest.permission.BLUETOOTH_SCAN in shadowOf(activity).lastRequestedPermission.requestedPermissions)
        // Answering the prompt must remove the dialog once the app resumes.
        HostSpeaker.answerPermissionPrompt(activity)
        HostSpeaker.idle(500)
        assertTrue(dialogs(activity).none { it.tag == "partyUpLocationDialog" })
    }

    @Test
    fun `Party Up - the user ends the party and the receiver leaves the broadcast`() {
        val activity = partyUpWith(on = true)
        tap(activity.findViewById(R.id.endButton))
        answer(activity, R.string.party_up_xup_shutdown_title, "party-up-end")
        HostSpeaker.idle(4000)
        screenshot("party-up-ended", activity)
        val receiver = HostBle.others.getValue(RECEIVER)
        // Byte 6 follows the six address bytes and holds the command; ending the party must leave
        // the LEAVE code there.
        assertEquals(BLEBroadcasterAddressCommand.LEAVE.code, receiver.state["BLE BROADCASTER_ADDRESS"]!![6].toInt())
        // After the end, exactly one row is left in the drawer.
        assertTrue(activity.findViewById<RecyclerView>(R.id.drawerRecyclerView).childCount == 1)
    }

    @Test
    fun `Double Up - with one receiver the user picks stereo, swaps sides, then double up, and the broadcaster keeps the mode`() {
        val activity = partyUpWith(on = true)
        val broadcaster = HostSpeaker.speaker!!
        touchTap(activity.findViewById(R.id.stereoButton))
        // the host stands on the left spot: it plays the left channel
        assertArrayEquals(byteArrayOf(BroadcastState.ENABLE_BROADCASTING_ONLY.code.toByte(), BroadcastAudioOptions.STEREO_LEFT.code.toByte()), broadcaster.state["QueryBroadcastMode"])
        screenshot("double-up-stereo", activity)
        // the swap button moves the host to the right spot: it plays the right channel
        touchTap(activity.findViewById(R.id.swapSpeakersButton))
        assertArrayEquals(byteArrayOf(BroadcastState.ENABLE_BROADCASTING_ONLY.code.toByte(), BroadcastAudioOptions.STEREO_RIGHT.code.toByte()), broadcaster.state["QueryBroadcastMode"])
        screenshot("double-up-swapped", activity)
        touchTap(activity.findViewById(R.id.doubleUpButton))
        assertArrayEquals(byteArrayOf(BroadcastState.ENABLE_BROADCASTING_ONLY.code.toByte(), BroadcastAudioOptions.DOUBLE_UP.code.toByte()), broadcaster.state["QueryBroadcastMode"])
    }

    @Test
    fun `Double Up - a stereo pick that the broadcaster refuses leaves double up selected`() {
        val activity = partyUpWith(on = true)
        // The broadcaster refuses the mode write, so the stereo pick must not stay selected.
        HostSpeaker.speaker!!.refused += "QueryBroadcastMode"
        touchTap(activity.findViewById(R.id.stereoButton))
        assertFalse(activity.findViewById<View>(R.id.stereoButton).isSelected)
    }

    @Test
    fun `Double Up - a UE Boom 2 without Party Up pairs with a second speaker from its Double Up page and plays stereo`() {
        val speaker = HostSpeaker.setUp("legacy", "UE BOOM 2")
        val partner = Speaker(false, "UE BOOM 2 Garden")
        listOf(speaker, partner).forEach {
            // The device id is stored with a terminating zero byte.
            it.state["QueryDeviceId"] = "MAXIMUS".toByteArray() + 0
            // The hardware id's first byte is the Maximus device type for both speakers.
            it.state["QueryHardwareId"] = byteArrayOf(DeviceType.Maximus.code.toByte(), 0x10, 0, 0)
            it.state["QueryDeviceStatus"] = byteArrayOf(DeviceStreamingStatus.TWS_DISCONNECTED.code.toByte())
        }
        // Double routing is the starting state; the stereo and swap taps must change it to
        // MasterLeft, then MasterRight.
        speaker.state["QueryAudioRouting"] = byteArrayOf(AudioRouting.Double.code.toByte())
        speaker.state["QueryTWSBalance"] = byteArrayOf(0)
        val activity = HostSpeaker.controlsPage("UE BOOM 2")
        tap(activity.findViewById(R.id.action_grouping))
        tap(activity.findViewById(R.id.startButton))
        // the user holds the second speaker's buttons: it looks for a partner too, and they pair
        partner.tws(DeviceStreamingStatus.PAIRING_IN_DISCOVERY_MODE)
        speaker.pairWith(partner)
        HostSpeaker.idle(3000)
        screenshot("double-up-paired", activity)
        assertTrue(activity.findViewById<View>(R.id.stereoButton).isShown) // the pair's controls
        touchTap(activity.findViewById(R.id.stereoButton))
        assertEquals(AudioRouting.MasterLeft.code, speaker.state["QueryAudioRouting"]!![0].toInt())
        screenshot("double-up-paired-stereo", activity)
        // the swap button moves this speaker to the right
        touchTap(activity.findViewById(R.id.swapSpeakersButton))
        assertEquals(AudioRouting.MasterRight.code, speaker.state["QueryAudioRouting"]!![0].toInt())
        tap(activity.findViewById(R.id.endButton))
        // Ending Double Up must put the speaker's status back to TWS_DISCONNECTED.
        assertEquals(DeviceStreamingStatus.TWS_DISCONNECTED.code, speaker.state["QueryDeviceStatus"]!![0].toInt())
        screenshot("double-up-ended", activity)
    }

    /** The Party Up page with a second speaker beside the phone, found, then tapped in the drawer while [on] or not. */
    private fun partyUpWith(on: Boolean): Activity {
        HostSpeaker.setUp("legacy")
        HostBle.setUp()
        val receiver = HostBle.addSpeaker(RECEIVER, "UE BOOM Garden")
        receiver.state["QueryBLEState"] = byteArrayOf(1) // standby: it answers over BLE when off
        val activity = HostSpeaker.controlsPage("UE BOOM Patio")
        tap(activity.findViewById(R.id.action_grouping))
        val drawer = activity.findViewById<RecyclerView>(R.id.drawerRecyclerView)
        // Polls until the drawer shows a speaker, for at most 50 idles of 200 ms, and then goes on
        // whether or not one appeared.
        repeat(50) { if (drawer.childCount == 0) HostSpeaker.idle(200) }
        screenshot("party-up-found", activity)
        // The on flag is set after discovery but before the tap, so the refusal happens at join
        // time.
        receiver.on = on // switched off just as the user taps it, or not
        tap(drawer.getChildAt(0))
        HostSpeaker.idle(6000)
        screenshot("party-up-" + if (on) "joined" else "refused", activity)
        return activity
    }

    /** Taps the power button and the power-off dialog's yes. */
    private fun confirmPowerOff(activity: Activity) {
        tap(activity.findViewById(R.id.powerButton))
        // Takes the first shown PowerOffDialogFragment; the test fails if none is shown.
        val dialog = dialogs(activity).filterIsInstance<PowerOffDialogFragment>().first()
        tap(dialog.requireView().findViewById(R.id.yes_button))
    }

    /** Taps yes on the confirmation titled [title], after a screenshot of it into target/[name].png. */
    private fun answer(activity: Activity, title: Int, name: String) {
        // Picks the first dialog whose view shows the title text; dialogs without a view are
        // skipped.
        val dialog = dialogs(activity).first { it.view?.let { view -> shownText(view, activity.getString(title)) } != null }
        screenshot(name, dialog.requireView())
        // Yes is found by its shown text, so a dialog without that label fails on the non-null
        // assertion.
        tap(shownText(dialog.requireView(), activity.getString(R.string.general_yes))!!)
    }

    private fun tap(view: View) {
        // Every tap is followed by idling for 2000 ms, so the app's reaction has run before the
        // next step or assertion.
        view.performClick()
        HostSpeaker.idle(2000)
    }

    private companion object {
        /**
         * The MAC address under which the second speaker is registered with HostBle and looked up
         * in HostBle.others.
         */
        const val RECEIVER = "00:11:22:33:44:66"
    }
}
