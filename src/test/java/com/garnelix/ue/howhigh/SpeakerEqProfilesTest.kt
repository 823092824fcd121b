/*
 * Runs EQ custom profiles, a large speaker's audio channels with their launcher shortcuts, and a
 * legacy speaker's presets through the app's screens against a scripted speaker. eqPage opens the
 * controls page and the EQ page and stores them in activity and eq, which drag, type, page, dialog
 * and dialogButton all read, so it must run first. drag moves the bass bar of one preset page with
 * touch events, and the speaker's EQSet.EQ then holds a mode byte and five bands. stored reads the
 * phone's multi-profile list from Koin's EQPresetStorage as names paired with their five bands as
 * bytes, so it can be compared directly with the speaker's bytes after the mode.
 */
package com.garnelix.ue.howhigh

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import android.content.pm.ShortcutManager
import com.garnelix.ue.centurion.cpp.devicedata.ChannelSource
import com.garnelix.ue.howhigh.fragments.MCAudioChannelFragment
import com.garnelix.ue.boom.core.eq.EQPresetStorage
import com.garnelix.ue.centurion.eq.EQSetting
import com.garnelix.ue.howhigh.fragments.EqualizerRDFragment
import com.garnelix.ue.howhigh.fragments.dialog.ModalDialogFragment
import com.garnelix.ue.howhigh.ui.view.AudioChannelView
import com.garnelix.ue.howhigh.ui.view.EqualizerRDSeekBar
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The EQ page's custom profiles, a large speaker type's audio channel and launcher shortcuts, and a
 * legacy speaker's presets, run from the launcher against the speaker stand-in as a user runs them.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [PhoneA2dp::class, PhoneBluetoothDevice::class])
class SpeakerEqProfilesTest {
    /**
     * Stops the app after each test so the next setUp starts fresh.
     */
    @After fun stopApp() = StartApp.stop()

    /**
     * Set by eqPage or by the channel test; the helpers below read it.
     */
    private lateinit var activity: Activity
    private lateinit var eq: View

    @Test
    fun `a custom profile is saved under a name, overwritten and deleted from the EQ page`() {
        // a large type (0x31, MotorCityPlus) keeps several named profiles
        val speaker = eqPage(HostSpeaker.setUp("cpp", model = 0x31))
        val tabs = eq.findViewById<TabLayout>(R.id.tab_layout)
        // The tab count before saving; the new profile's tab lands at this index.
        val presets = tabs.tabCount
        // Dragging a band on the first preset turns the EQ custom.
        drag(0, 60f)
        // the speaker plays the bands as they are dragged
        val bands = speaker.state["EQSet.EQ"]!!
        // The first byte is the mode, as an EQSetting ordinal.
        assertEquals(EQSetting.CUSTOM.ordinal, bands[0].toInt())
        type("party")
        tap(eq, R.id.tvSave)
        screenshot("job-eq-saved", activity)
        // "party" is stored upper-cased, with the bands the speaker holds after the mode byte.
        assertEquals(listOf("PARTY" to bands.drop(1)), stored())
        assertEquals(presets + 1, tabs.tabCount)
        assertTrue(pageName(presets) == "PARTY" && tabs.selectedTabPosition == presets)

        // A negative rise moves the thumb down on the PARTY page.
        drag(presets, -100f)
        val overwritten = speaker.state["EQSet.EQ"]!!.drop(1)
        tap(eq, R.id.tvSave)
        // the dialog offers a new profile or saving over PARTY
        dialogButton(R.id.no_button)
        screenshot("job-eq-overwritten", activity)
        assertEquals(listOf("PARTY" to overwritten), stored())
        assertEquals(presets + 1, tabs.tabCount)

        tap(eq, R.id.tvDelete)
        // Confirming removes both the stored profile and its tab.
        dialogButton(R.id.yes_button)
        screenshot("job-eq-deleted", activity)
        assertEquals(emptyList<Any>(), stored())
        assertEquals(presets, tabs.tabCount)
    }

    @Test
    fun `a small speaker's one custom profile is saved, and its delete dialog asks to delete it`() {
        // Without a model the speaker keeps one custom profile, kept in oneCustomSupportedPresets.
        eqPage(HostSpeaker.setUp("cpp"))
        drag(0, 60f)
        tap(eq, R.id.tvSave)
        tap(eq, R.id.tvDelete)
        HostSpeaker.idle(1000)
        // The dialog's title is the header string filled in with the custom profile's name.
        assertEquals(activity.getString(R.string.mc_eq_delete_preset_dialog_header, activity.getString(R.string.eq_custom)),
            dialog().requireView().findViewById<TextView>(R.id.title).text.toString())
        dialogButton(R.id.yes_button)
        assertEquals(emptyList<Any>(), GlobalContext.get().koin.get<EQPresetStorage>().oneCustomSupportedPresets)
    }

    @Test
    fun `a profile with a blank name or a built-in preset's name is not saved`() {
        eqPage(HostSpeaker.setUp("cpp", model = 0x31))
        drag(0, 60f)
        val save = eq.findViewById<TextView>(R.id.tvSave)
        // With a blank name Save stays disabled, so the touch tap below saves nothing.
        assertFalse(save.isEnabled)
        touchTap(save)
        type(activity.getString(R.string.eq_bass_boost))
        tap(eq, R.id.tvSave)
        screenshot("job-eq-name-refused", activity)
        // A built-in preset's name gets this message instead of a save.
        assertEquals(activity.getString(R.string.mc_eq_default_name_exists_dialog_message),
            dialog().requireView().findViewById<TextView>(R.id.message).text.toString())
        dialogButton(R.id.no_button)
        assertEquals(emptyList<Any>(), stored())
    }

    @Test
    fun `a large speaker's audio channel is chosen from the controls page and from a launcher shortcut`() {
        // source, reason
        val speaker = HostSpeaker.setUp("cpp", model = 0x31).apply { state["SourceControl.ActiveSource"] = byteArrayOf(0, 0) }
        // The controls page of the speaker listed under this name.
        activity = HostSpeaker.controlsPage("UE BOOM Deck")
        activity.findViewById<View>(R.id.channelButton).performClick()
        HostSpeaker.idle(1500)
        val channels = fragment<MCAudioChannelFragment>(activity)
        // Rows are in the order AUX, BT1, BT2, OPT, so rows[0] is AUX.
        val rows = listOf(R.id.channelAUX, R.id.channelBT1, R.id.channelBT2, R.id.channelOPT).map { channels.requireView().findViewById<AudioChannelView>(it) }
        rows[0].performClick()
        HostSpeaker.idle(1500)
        // The first byte of ActiveSource is the channel's code.
        assertEquals(ChannelSource.AUX.code, speaker.state["SourceControl.ActiveSource"]!![0].toInt())
        // the speaker announces its new channel: the mark moves to it
        assertEquals(listOf(true, false, false, false), rows.map { it.isActive })
        channels.requireView().findViewById<View>(R.id.closeButton).performClick()
        // switched off and on: the speaker that the app now knows connects again
        speaker.disconnect()
        HostSpeaker.a2dp(up = false)
        HostSpeaker.idle(3000)
        HostSpeaker.a2dp()
        HostSpeaker.idle(4000)
        // the launcher holds a shortcut for each channel of the active speaker
        val shortcuts = activity.getSystemService(ShortcutManager::class.java).dynamicShortcuts
        // Sorting by rank checks the order the launcher shows them in.
        assertEquals(listOf("BT_CHANNEL_1", "BT_CHANNEL_2", "AUX", "OPTICAL"), shortcuts.sortedBy { it.rank }.map { it.id })
        // the user goes to the launcher and picks the optical shortcut, whose intent comes back to the app
        HostSpeaker.controller(activity)!!.pause().stop().newIntent(shortcuts.first { it.id == "OPTICAL" }.intent).restart().resume()
        HostSpeaker.idle(1500)
        assertEquals(ChannelSource.OPTICAL.code, speaker.state["SourceControl.ActiveSource"]!![0].toInt())
        // the channels open again, the speaker's channel marked
        val again = fragments(activity).filterIsInstance<MCAudioChannelFragment>().single { it.isVisible }
        screenshot("job-channels", again.requireDialog().window!!.decorView)
        assertTrue(again.requireView().findViewById<AudioChannelView>(R.id.channelOPT).isActive)
    }

    @Test
    fun `a legacy speaker's EQ page lists its presets, and the next one reaches the speaker`() {
        val speaker = eqPage(HostSpeaker.setUp("legacy"), "UE BOOM Patio")
        val tabs = eq.findViewById<TabLayout>(R.id.tab_layout)
        // A legacy speaker shows exactly these two presets, read from the first two pages.
        assertEquals(listOf("Eq signature", "Eq bass boost"), (0..1).map { pageName(it) })
        tabs.getTabAt(1)!!.select()
        HostSpeaker.idle(1500)
        screenshot("job-eq-legacy", activity)
        // the legacy protocol's code for BASS_BOOST
        assertEquals(3, speaker.state["QueryEQSetting"]!![0].toInt())
        assertEquals(1, tabs.selectedTabPosition)
        // Smart EQ is a CPP feature
        assertFalse(eq.findViewById<View>(R.id.toggleAdaptive).isShown)
    }

    /** The controls page of [speaker], then the bottom bar's EQ button. */
    private fun eqPage(speaker: speaker.Speaker, name: String = "UE BOOM Deck") = speaker.also {
        // Stores the page in activity and eq for the helpers.
        activity = HostSpeaker.controlsPage(name)
        activity.findViewById<View>(R.id.action_eq).performClick()
        HostSpeaker.idle(2000)
        eq = fragment<EqualizerRDFragment>(activity).requireView()
    }

    /** The profiles the phone keeps, with their bands. */
    private fun stored() = GlobalContext.get().koin.get<EQPresetStorage>().multiCustomSupportedPresets
        .map { it.name to it.profile.run { listOf(bass, midBass, mid, midTreble, treble).map(Int::toByte) } }

    /**
     * The pager's first child is its RecyclerView; findViewByPosition returns null for a page not
     * laid out, so the !! throws there.
     */
    private fun page(position: Int) =
        (eq.findViewById<ViewPager2>(R.id.viewPager).getChildAt(0) as RecyclerView).layoutManager!!.findViewByPosition(position)!!

    private fun pageName(position: Int) = page(position).findViewById<TextView>(R.id.tv_preset_name).text.toString()

    /** A finger on the bass bar's thumb of the preset at [position], moved up by [up] pixels and lifted. */
    private fun drag(position: Int, up: Float) {
        val bar = page(position).findViewById<EqualizerRDSeekBar>(R.id.bass_eq)
        val x = bar.width / 2f
        // The thumb's x centre is taken as its distance from the bar's bottom.
        val y = bar.height - bar.thumb.bounds.exactCenterX()
        // All three events share the down time t and follow it by 0, 50 and 100 ms; the move and
        // the lift are both at y - up.
        val t = SystemClock.uptimeMillis()
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - up, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - up, 0))
        HostSpeaker.idle(1500)
    }

    private fun type(name: String) {
        // Setting the text fires the editor's watchers, such as the one that enables Save.
        eq.findViewById<EditText>(R.id.etNameEditor).setText(name)
        HostSpeaker.idle(500)
    }

    /**
     * The last ModalDialogFragment is the newest dialog.
     */
    private fun dialog() = fragments(activity).filterIsInstance<ModalDialogFragment>().last()

    private fun dialogButton(id: Int) {
        dialog().requireView().findViewById<View>(id).performClick()
        HostSpeaker.idle(1500)
    }
}
