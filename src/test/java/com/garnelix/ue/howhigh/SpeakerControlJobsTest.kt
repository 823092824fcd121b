/*
 * Drives each speaker control the way a user does and checks the speaker's stored state against
 * the screen. controlsPage sets up one speaker and opens its controls page into the shared speaker
 * and main fields, so every test calls it first. Settings tests go in through openSettings and
 * come back through backToControls, which moves the activity lifecycles by hand. Most checks use
 * waitFor, which polls a condition between idles, because the app talks to the speaker
 * asynchronously. Changes the user makes on the speaker itself come in through changeOnSpeaker
 * with the event the speaker reports.
 */
package com.garnelix.ue.howhigh

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.boom.core.megaphone.MegaphoneManager
import com.garnelix.ue.centurion.cpp.devicedata.ChannelSource
import com.garnelix.ue.centurion.cpp.devicedata.ChannelSourceChangeReason
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.devicedata.Language
import com.garnelix.ue.centurion.eq.EQSetting
import com.garnelix.ue.howhigh.ui.FormActionView
import com.garnelix.ue.howhigh.utils.getItsLocalisationName
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowToast
import speaker.Speaker

/**
 * The speaker's controls and settings, run from the launcher against the stand-in as a user taps
 * them: the controls page (volume, battery, outdoor mode, megaphone) and the speaker settings
 * (standby, name, sounds, voice-prompt language), each read back from the speaker's own state.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [PhoneA2dp::class, PhoneBluetoothDevice::class])
class SpeakerControlJobsTest {
    /**
     * Runs after every test so the next one starts from a fresh launch.
     */
    @After fun stopApp() = StartApp.stop()

    /**
     * Set by controlsPage; reading it before then throws.
     */
    private lateinit var speaker: Speaker
    /**
     * Set by controlsPage to the controls page activity.
     */
    private lateinit var main: Activity

    @Test fun `CPP volume from the bar and from the speaker`() = volume("cpp", "VolumeSet.VOLUME_LEVEL")

    @Test fun `legacy volume from the bar and from the speaker`() = volume("legacy", "QueryVolume")

    private fun volume(protocol: String, key: String) {
        controlsPage(protocol)
        val bar = main.findViewById<SeekBar>(R.id.volumeSeekbar)
        // Works out the x for progress 10 on the track inside the padding: a 300-pixel track with
        // max 30 puts it 100 pixels right of the left padding.
        drag(bar, bar.paddingLeft + (bar.width - bar.paddingLeft - bar.paddingRight) * 10f / bar.max)
        // Pixels map to progress with rounding, so the bar may land on 9 to 11; the speaker byte
        // must equal whatever the bar settled on.
        waitFor("the speaker at the bar's level") { bar.progress in 9..11 && speaker.state[key]!![0].toInt() == bar.progress }
        HostSpeaker.idle(2500)
        // the speaker's own buttons: a CPP speaker reports the change, a legacy one changes the
        // phone's media volume
        speaker.changeOnSpeaker(key, byteArrayOf(4), "VOLUME_LEVEL_CHANGE")
        // A legacy speaker changes the phone's media volume, so the phone side is set to 4 too.
        if (protocol == "legacy") HostSpeaker.phoneVolume(4)
        waitFor("the bar at 4") { bar.progress == 4 }
    }

    @Test
    fun `battery of a legacy speaker`() {
        // Byte 4 of the charging info is set to 60 before the speaker is switched on.
        controlsPage("legacy") { state["QueryChargingInfo"]!![4] = 60 }
        assertEquals("60%", main.findViewById<TextView>(R.id.batteryPercentage).text)
    }

    @Test
    fun `battery of a CPP speaker, and a change that it reports`() {
        controlsPage("cpp")
        val battery = main.findViewById<TextView>(R.id.batteryPercentage)
        assertEquals("80%", battery.text)
        // The speaker reports the new battery status through STATUS_CHANGE.
        speaker.changeOnSpeaker("BatterySOC.BATTERY_STATUS", byteArrayOf(35, 35, 0), "STATUS_CHANGE")
        waitFor("35%") { battery.text == "35%" }
    }

    @Test
    fun `active source of a CPP speaker with several, and the speaker's change of it`() {
        controlsPage("cpp") {
            // The hardware type is changed to one with several sources before the speaker comes
            // up.
            state["DeviceInfo.HARDWARE_INFO"]!![0] = DeviceType.MotorCity.code.toByte()
            state["SourceControl.ActiveSource"] = byteArrayOf(ChannelSource.BLUETOOTH_2.code.toByte())
        }
        val channel = main.findViewById<ImageView>(R.id.channelButton)
        // The icon is checked by the resource the drawable was made from.
        waitFor("Bluetooth 2") { shadowOf(channel.drawable).createdFromResId == R.drawable.ic_channel_bt_two }
        // The new source is sent along with the reason it changed.
        speaker.changeOnSpeaker("SourceControl.ActiveSource", byteArrayOf(ChannelSource.AUX.code.toByte(), ChannelSourceChangeReason.BUTTON_PRESS.code.toByte()), "ActiveSourceChangeEvent")
        waitFor("AUX") { shadowOf(channel.drawable).createdFromResId == R.drawable.ic_channel_aux }
    }

    @Test
    fun `outdoor mode turned on and off from the controls page of a CPP speaker`() {
        controlsPage("cpp") { state["DeviceInfo.HARDWARE_INFO"]!![0] = DeviceType.Chopin.code.toByte() }
        val outdoor = main.findViewById<View>(R.id.outdoorBackground)
        touchTap(outdoor)
        // Both the speaker's EQ and the button's selected state must change before the test goes
        // on.
        waitFor("outdoor on") { speaker.state["EQSet.EQ"]!![0].toInt() == EQSetting.OUTDOOR.ordinal && outdoor.isSelected }
        touchTap(outdoor)
        waitFor("outdoor off") { speaker.state["EQSet.EQ"]!![0].toInt() != EQSetting.OUTDOOR.ordinal && !outdoor.isSelected }
    }

    @Test
    fun `megaphone on reads the microphone and limits the speaker's volume, off stops`() {
        var reads = 0
        // A fake microphone that counts reads; the 20 ms sleep on each read stops the reader from
        // spinning.
        ShadowAudioRecord.setSourceProvider(ShadowAudioRecord.AudioRecordSourceProvider {
            object : ShadowAudioRecord.AudioRecordSource {
                /**
                 * Returning size reports a full buffer read each time.
                 */
                override fun readInShortArray(data: ShortArray, offset: Int, size: Int, blocking: Boolean) =
                    size.also { reads++; Thread.sleep(20) }
            }
        })
        controlsPage("cpp")
        val megaphone = main.findViewById<View>(R.id.megaphoneBackground)
        touchTap(megaphone)
        // The app asks for the microphone permission when the megaphone is tapped, and this
        // answers it.
        HostSpeaker.answerPermissionPrompt(main)
        val manager = GlobalContext.get().koin.get<MegaphoneManager>()
        // Recording, the selected button and at least one read must all be seen together.
        waitFor("the microphone read") { manager.isRecording && megaphone.isSelected && reads > 0 }
        // near the top of its range the speaker's volume is held and the user told why
        speaker.changeOnSpeaker("VolumeSet.VOLUME_LEVEL", byteArrayOf(24), "VOLUME_LEVEL_CHANGE")
        waitFor("the volume tooltip") { main.findViewById<View>(R.id.megaphoneVolumeTooltip).isShown }
        touchTap(megaphone)
        // Tapping again must stop recording and clear the button.
        waitFor("the megaphone off") { !manager.isRecording && !megaphone.isSelected }
    }

    @Test fun `CPP standby from the settings, and the prompt after turning it off`() = standby("cpp", "RemotePowerSet.BLE_REMOTE_ON")

    @Test fun `legacy standby from the settings, and the prompt after turning it off`() = standby("legacy", "QueryBLEState")

    private fun standby(protocol: String, key: String) {
        controlsPage(protocol)
        var settings = openSettings(main)
        val row = settings.findViewById<View>(R.id.standbyMode)
        // The toggle is found inside the standby row, since every settings row has its own
        // toggleView.
        touchTap(row.findViewById(R.id.toggleView))
        waitFor("standby on") { speaker.state[key]!![0].toInt() == 1 }
        // Turning standby off opens a confirmation dialog.
        touchTap(row.findViewById(R.id.toggleView))
        // The yes button is found by its text, which may sit in the dialog's own window as well as
        // the activity's.
        touchTap(view(settings, settings.getString(R.string.speaker_settings_setting_disable_standby_mode_dialog_yes)))
        waitFor("standby off") { speaker.state[key]!![0].toInt() == 0 }
        // RamFeaturePromptManager: standby turned off by hand asks "no control" on the next visit
        backToControls(settings)
        settings = openSettings(main)
        waitFor("the no-control prompt") { findView(settings, settings.getString(R.string.popup_no_control_title)) != null }
    }

    /**
     * A CPP name is read as byte 1 giving the length and the text starting at byte 2.
     */
    @Test fun `CPP speaker renamed from its screen`() = rename("cpp") { String(it, 2, it[1].toInt()) }

    /**
     * A legacy name fills a fixed buffer padded with zero bytes, which are trimmed off.
     */
    @Test fun `legacy speaker renamed from its screen`() = rename("legacy") { String(it).trimEnd('\u0000') }

    private fun rename(protocol: String, name: (ByteArray) -> String) {
        controlsPage(protocol)
        val key = if (protocol == "cpp") "DeviceName.NAME" else "QueryBluetoothName"
        val settings = openSettings(main)
        touchTap(settings.findViewById(R.id.speakerNameAction))
        waitFor("the name screen") { settings.findViewById<View>(R.id.speakerTitleField)?.isShown == true }
        val field = settings.findViewById<EditText>(R.id.speakerTitleField)
        val next = settings.findViewById<View>(R.id.continueButton)
        // a blank name is refused by the screen's own check
        field.setText("   ")
        HostSpeaker.idle(300)
        assertFalse(next.isEnabled)
        // a speaker that refuses the new name: the screen says so
        speaker.refused += key
        field.setText("Garden")
        touchTap(next)
        // The only sign of the failure is the latest toast's text.
        waitFor("the error") { ShadowToast.getTextOfLatestToast() == settings.getString(R.string.name_speaker_error_naming_failed) }
        // With refused cleared, the same name is sent again with a second tap.
        speaker.refused.clear()
        touchTap(next)
        waitFor("the speaker renamed") { name(speaker.state[key]!!) == "Garden" }
        // The app's stored record of the speaker must take the new name too, not only the speaker.
        waitFor("the record renamed") { GlobalContext.get().koin.get<DeviceChronicler>().getRecord(HostSpeaker.MAC)?.name == "Garden" }
        backToControls(settings)
        waitFor("the controls page renamed") { main.findViewById<TextView>(R.id.speakerNameText).text == "Garden" }
    }

    @Test
    fun `a name is cut at 30 bytes before a letter that does not fit`() {
        controlsPage("cpp")
        val settings = openSettings(main)
        touchTap(settings.findViewById(R.id.speakerNameAction))
        waitFor("the name screen") { settings.findViewById<View>(R.id.speakerTitleField)?.isShown == true }
        val field = settings.findViewById<EditText>(R.id.speakerTitleField)
        // 26 bytes, then "Café" with its two-byte é makes 31
        field.setText("Garden party at the lake, Café")
        // The 29 bytes kept stay within 30, and the é that would make 31 is dropped.
        assertEquals("Garden party at the lake, Caf", field.text.toString())
    }

    @Test fun `CPP speaker sounds toggled in the settings`() = sounds("cpp", "Earcon.EARCON_STATE")

    @Test fun `legacy speaker sounds toggled in the settings`() = sounds("legacy", "QuerySonfication")

    private fun sounds(protocol: String, key: String) {
        controlsPage(protocol)
        var settings = openSettings(main)
        // The lambda finds the view again on each call, because settings is replaced by the second
        // openSettings.
        val toggle = { settings.findViewById<View>(R.id.speakerSounds).findViewById<CompoundButton>(R.id.toggleView) }
        // Sounds start on, so turning them off is a real change.
        waitFor("sounds shown on") { toggle().isChecked }
        touchTap(toggle())
        waitFor("sounds off") { speaker.state[key]!![0].toInt() == 0 }
        backToControls(settings)
        settings = openSettings(main)
        // Read back on a fresh settings screen, so the value comes from the speaker rather than
        // from the old toggle.
        waitFor("sounds read back off") { !toggle().isChecked }
    }

    @Test
    fun `CPP voice-prompt language, the speaker's languages on the page, a choice set on the speaker and played`() {
        controlsPage("cpp")
        val settings = openSettings(main)
        // the settings' view is made anew on each visit
        val row = { settings.findViewById<FormActionView>(R.id.speakerLanguageAction) }
        waitFor("English in the row") { row().getInfo() == Language.ENGLISH.getItsLocalisationName(settings) }
        touchTap(row())
        val list = settings.findViewById<ListView>(R.id.languages_list)
        // The list fills only after the speaker's languages arrive, so waitFor polls for the
        // count.
        waitFor("the speaker's nine languages") { list.adapter?.count == 9 }
        // Clearing heard means the earcon check below counts only what happens after the choice.
        speaker.heard.clear()
        // Looks up French's position in the adapter rather than taking it as fixed.
        val french = (0 until list.count).first { list.adapter.getItem(it) == Language.FRENCH }
        // getChildAt takes the row's view by position, which works only while that row is on
        // screen.
        list.performItemClick(list.getChildAt(french), french, french.toLong())
        waitFor("French on the speaker, which plays its battery earcon") {
            speaker.state["Earcon.LANGUAGE"]!![0].toInt() == Language.FRENCH.code && "Earcon.PLAY_EARCON" in speaker.heard
        }
        // Back closes the language list and returns to the settings hub.
        settings.onBackPressed()
        waitFor("French in the row") { row().isShown && row().getInfo() == Language.FRENCH.getItsLocalisationName(settings) }
    }

    /** A [protocol] speaker, changed by [setUp] before it is switched on, and the controls page showing it. */
    private fun controlsPage(protocol: String, setUp: Speaker.() -> Unit = {}) {
        // setUp runs on the speaker before the controls page is opened, so the app reads the
        // changed state from its first query.
        speaker = HostSpeaker.setUp(protocol).apply(setUp)
        main = HostSpeaker.controlsPage()
        // The tips are closed so they can't catch the test's first taps.
        closeTips(main)
    }

    /** Back from the settings to the controls page. */
    private fun backToControls(settings: Activity) {
        // The settings activity is finished and its lifecycle driven to destroyed by hand.
        settings.finish()
        HostSpeaker.controller(settings)?.pause()?.stop()?.destroy()
        // The controls page goes through restart, start and resume, as it would when it comes back
        // to the front, so it reloads the speaker's state.
        HostSpeaker.controller(main)?.restart()?.start()?.resume()
        HostSpeaker.idle(1500)
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        // Tries up to 100 times with 100 ms idles, so it gives up after about ten seconds of
        // idling.
        repeat(100) {
            // Returns at the first true result, so a condition that already holds costs no wait.
            if (condition()) return
            HostSpeaker.idle(100)
        }
        // The message names the awaited state, so a failure shows which step never happened.
        error("timed out waiting for $what")
    }

    /** Drags the volume bar's thumb to [x], as a finger does. */
    private fun drag(bar: SeekBar, x: Float) {
        val time = SystemClock.uptimeMillis()
        val thumb = bar.thumb.bounds
        // The finger goes down on the thumb's center, because a touch elsewhere on the track would
        // jump the bar to that point.
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, thumb.exactCenterX(), thumb.exactCenterY(), 0))
        // The move keeps the thumb's y, so only the x changes the progress.
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x, thumb.exactCenterY(), 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x, thumb.exactCenterY(), 0))
        HostSpeaker.idle(500)
    }

    private fun view(activity: Activity, text: String) = findView(activity, text) ?: error("no \"$text\" on screen")

    /** The shown view with [text], on the activity's screen or in a dialog over it. */
    private fun findView(activity: Activity, text: String): View? {
        // The activity's window comes first, then the window of each added dialog that has one.
        val roots = listOf(activity.window.decorView) + dialogs(activity).mapNotNull { it.dialog?.window?.decorView }
        // Returns the first window's match, or null when no window shows the text.
        return roots.firstNotNullOfOrNull { shownText(it, text) }
    }
}
