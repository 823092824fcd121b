package com.garnelix.ue.howhigh

import android.app.Activity
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import com.garnelix.ue.boom.core.alarm.AlarmRepository
import com.garnelix.ue.boom.core.alarm.getTimerInMilliseconds
import com.garnelix.ue.boom.core.alarm.model.AlarmMusicType
import com.garnelix.ue.boom.core.onetouch.common.OneTouchMusic
import com.garnelix.ue.howhigh.activities.AlarmPopupActivity
import com.garnelix.ue.howhigh.activities.MenuActivity
import com.garnelix.ue.howhigh.activities.MusicMenuActivity
import com.garnelix.ue.howhigh.fragments.SpotifyPresetsFragment
import com.garnelix.ue.boom.core.onetouch.spotify.SpotifyService
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.koin.core.context.GlobalContext
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.garnelix.ue.howhigh.fragments.AlarmMusicTypeSelectFragment
import com.garnelix.ue.howhigh.fragments.AlarmSettingsFragment
import com.garnelix.ue.howhigh.fragments.EqualizerRDFragment
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import android.net.Uri
import com.garnelix.ue.centurion.devicedata.PressType
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/** The EQ, alarm and music jobs, run from the launcher against the speaker stand-in as a user runs them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [PhoneA2dp::class, PhoneBluetoothDevice::class])
class SpeakerEqAlarmMusicJobsTest {
    @After fun stopApp() = StartApp.stop()

    companion object {
        @org.junit.BeforeClass @JvmStatic fun startHost() = HostWebService.start()
    }

    @Test
    fun `EQ page lists the speaker's modes, the next preset and Smart EQ reach the speaker`() {
        val speaker = HostSpeaker.setUp("cpp")
        // a speaker that offers no Party Up broadcast, so Smart EQ is not held back by it
        speaker.state.keys.removeAll { it.startsWith("XUpBroadcaster.") }
        val activity = controlsPage()
        tap(activity, R.id.action_eq)
        val eq = fragment<EqualizerRDFragment>(activity).requireView()
        val tabs = eq.findViewById<TabLayout>(R.id.tab_layout)
        // the speaker's modes STANDARD, BASS_BOOST and CUSTOM: no custom profile saved yet
        assertEquals(2, tabs.tabCount)
        tabs.getTabAt(1)!!.select()
        HostSpeaker.idle(1000)
        screenshot(activity, "eq-next")
        assertEquals(listOf(6, 50, 75, 0, -75, -75), speaker.state["EQSet.EQ"]!!.map { it.toInt() })
        assertTrue(activity.shows("Eq bass boost"))
        touchTap(eq.findViewById(R.id.toggleAdaptive))
        assertEquals(1, speaker.state["SmartEQ.SMART_EQ_STATE"]!![0].toInt())
        assertTrue(eq.findViewById<CompoundButton>(R.id.toggleAdaptive).isChecked)
    }

    @Test
    fun `alarm set from its screen is stored by the speaker, goes off, is snoozed and stopped there`() {
        val speaker = HostSpeaker.setUp("cpp")
        // the user allowed the app alarms in the system's settings
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val menu = settings(controlsPage())
        tap(menu, R.id.alarmView)
        val alarm = fragment<AlarmSettingsFragment>(menu).requireView()
        touchTap(alarm.findViewById<View>(R.id.alarmToggle).findViewById(R.id.toggleView))
        alarm.findViewById<View>(R.id.timePicker).performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(6, 45) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        HostSpeaker.idle(1000)
        screenshot(menu, "alarm")
        assertTrue(menu.shows("6:45"))
        tap(alarm, R.id.alarmMusic)
        tap(fragment<AlarmMusicTypeSelectFragment>(menu).requireView(), R.id.lastPlayed)
        screenshot(menu, "alarm-music")
        // the time to the alarm, in ms, as the speaker keeps it
        val time = java.nio.ByteBuffer.wrap(speaker.state["Alarm.TIME"]).int
        val record = GlobalContext.get().koin.get<AlarmRepository>().getRecord(HostSpeaker.MAC)
        assertEquals(listOf(6, 45), listOf(record.timeHour, record.timeMinute))
        assertTrue(Math.abs(record.getTimerInMilliseconds() - time) < 60_000)
        assertEquals(AlarmMusicType.LAST_PLAY, record.musicType)

        // back on the settings hub, which starts the alarm service for an alarm that is set
        menu.onBackPressed()
        HostSpeaker.idle(1000)
        HostSpeaker.runStartedServices()
        // the phone is locked when the alarm goes off
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.KeyguardManager::class.java)).setKeyguardLocked(true)
        speaker.event("Alarm.FIRED", byteArrayOf())
        HostSpeaker.idle(1000)
        val popup = StartApp.start(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertEquals(AlarmPopupActivity::class.java, popup.javaClass)
        assertEquals("Alarm.ACKNOWLEDGE", speaker.heard.last())
        tap(popup, R.id.snoozeButton)
        HostSpeaker.runStartedServices()
        HostSpeaker.idle(1000)
        assertEquals("Alarm.SNOOZE", speaker.heard.last())
        screenshot(popup, "alarm-snoozed")
        tap(popup, R.id.cancelButton)
        HostSpeaker.runStartedServices()
        HostSpeaker.idle(1000)
        assertEquals("Alarm.STOP", speaker.heard.last())
        assertTrue(popup.isFinishing)
    }

    @Test
    fun `One Touch from speaker settings opens the service choice, and nobody can sign in`() {
        HostSpeaker.setUp("cpp")
        // the phone is online
        val network = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager::class.java)
        shadowOf(network).setNetworkCapabilities(network.activeNetwork,
            org.robolectric.shadows.ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        val menu = settings(controlsPage())
        tap(menu, R.id.oneTouch)
        val music = StartApp.start(StartApp.nextStarted(menu)!!).also { HostSpeaker.idle(1500) }
        screenshot(music, "music")
        tapText(music, "General amazon")
        // Login with Amazon's stand-in refuses: no service is signed in and the choice stays
        assertTrue(GlobalContext.get().koin.get<OneTouchMusic>().getLoggedMusicServices().isEmpty())
        assertTrue(music.shows("General spotify"))
        tapText(music, "General spotify")
        screenshot(music, "music-spotify")
        // the Spotify app is not on the phone: the app says to install it
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        fun texts(v: View): List<String> = (if (v is TextView && v.isShown) listOf(v.text.toString()) else emptyList()) +
            ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList())
        assertTrue(music.getString(R.string.one_touch_spotify_install_dialog_message) in texts(dialog.window!!.decorView))
    }

    @Test
    fun `a CPP speaker's magic button with no music service signed in plays the app's prompt`() =
        magicButtonPlaysPrompt("cpp", "MagicButton.MagicButtonLongPressEvent")

    @Test
    fun `a legacy speaker's magic button with no music service signed in plays the app's prompt`() =
        magicButtonPlaysPrompt("legacy", "MagicButtonNotification")

    private fun magicButtonPlaysPrompt(protocol: String, event: String) {
        val speaker = HostSpeaker.setUp(protocol)
        val players = mutableListOf<ShadowMediaPlayer>()
        // the phone plays any sound file it is given
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        controlsPage()
        HostSpeaker.runStartedServices()
        speaker.event(event, byteArrayOf(PressType.LONG.code.toByte()))
        HostSpeaker.idle(1500)
        HostSpeaker.runStartedServices()
        HostSpeaker.idle(500)
        val app = RuntimeEnvironment.getApplication()
        val prompt = DataSource.toDataSource(app, Uri.parse("android.resource://${app.packageName}/${R.raw.no_response_english_us}"))
        assertEquals(prompt, players.last().dataSource)
        assertEquals(ShadowMediaPlayer.State.STARTED, players.last().state)
    }

    /**
     * Speaker settings, as the main screen opens them (MainActivity.showSpeakerSettings); the
     * controls page's menu reaches them once its first-start tooltips are closed.
     */
    private fun settings(controls: Activity): Activity =
        StartApp.start(Intent(controls, MenuActivity::class.java)).also { HostSpeaker.idle(1500) }

    /** Taps the view a user sees [text] on: the text or the nearest parent that takes taps. */
    private fun tapText(activity: Activity, text: String) {
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text && v.isShown) v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var view = find(activity.window.decorView) ?: error("no \"$text\" shown")
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        HostSpeaker.idle(1500)
    }

    private fun Activity.shows(text: String): Boolean {
        fun walk(v: View): Boolean = v.isShown && (v is TextView && v.text.toString() == text ||
            v is android.view.ViewGroup && (0 until v.childCount).any { walk(v.getChildAt(it)) })
        return walk(window.decorView)
    }

    private fun controlsPage(): Activity {
        val activity = HostSpeaker.launch()
        repeat(100) {
            if (activity.findViewById<TextView>(R.id.speakerNameText)?.isShown == true) return activity.also { HostSpeaker.idle(1000) }
            HostSpeaker.idle(100)
        }
        error("the controls page does not show the speaker")
    }

    private inline fun <reified T : Fragment> fragment(activity: Activity): T =
        fragments((activity as FragmentActivity).supportFragmentManager).filterIsInstance<T>().first()

    private fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    private fun tap(activity: Activity, id: Int) = tap(activity.window.decorView, id)

    private fun tap(screen: View, id: Int) {
        screen.findViewById<View>(id).performClick()
        HostSpeaker.idle(1500)
    }

    /** A finger's tap: down, up and the click that follows. */
    private fun touchTap(view: View) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        HostSpeaker.idle(1000)
    }

    private fun screenshot(activity: Activity, name: String) {
        StartApp.printScreen(activity)
        val root = activity.window.decorView
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        FileOutputStream(File("target/job-$name.png")).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun `Spotify, installed, the user signs in from the service choice and sees its presets`() {
        HostSpeaker.setUp("cpp")
        val music = spotifySignedIn().get()
        screenshot(music, "spotify-presets")
        assertTrue(GlobalContext.get().koin.get<SpotifyService>().isLoggedIn)
        fragment<SpotifyPresetsFragment>(music)
        // no preset yet: the first of the four rows offers to add one
        assertTrue(music.shows(music.getString(R.string.one_touch_spotify_playlist_number, 1)))
    }

    @Test
    fun `Spotify, a playlist found in the Spotify app is saved as a preset`() {
        HostSpeaker.setUp("cpp")
        val (music, uri) = spotifyPresetSaved()
        screenshot(music, "spotify-preset")
        assertEquals(listOf(uri), GlobalContext.get().koin.get<OneTouchMusic>().presetList.map { it.uri })
        assertTrue(music.shows("Sunday Morning Chill"))
    }

    @Test
    fun `Spotify, the speaker's magic button plays the saved preset in the Spotify app`() {
        val speaker = HostSpeaker.setUp("cpp")
        val (_, uri) = spotifyPresetSaved()
        val spotify = GlobalContext.get().koin.get<SpotifyService>()
        HostSpotify.pause()
        HostSpeaker.idle(1000)
        assertEquals(true, spotify.playerState?.isPaused)
        HostSpeaker.runStartedServices()
        speaker.event("MagicButton.MagicButtonLongPressEvent", byteArrayOf(PressType.LONG.code.toByte()))
        HostSpeaker.idle(1500)
        HostSpeaker.runStartedServices()
        HostSpeaker.idle(3000)
        assertEquals(uri, spotify.playerContext?.uri)
        assertEquals(false, spotify.playerState?.isPaused)
    }

    /**
     * The first free preset row opens the Spotify app, where the user searches and plays a
     * playlist; back in the app, the playlist playing is saved. Returns the screen and the URI.
     */
    private fun spotifyPresetSaved(): Pair<Activity, String> {
        val music = spotifySignedIn()
        tapText(music.get(), music.get().getString(R.string.one_touch_spotify_playlist_number, 1))
        // the Spotify app comes to the front; the user searches it, plays a playlist and comes back
        music.pause().stop()
        val uri = HostSpotify.playFound("chill")
        HostSpeaker.idle(1500)
        // the display draws a frame each 16 ms, not at once: a preset row's playing indicator animates without end
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
        music.restart().resume()
        HostSpeaker.idle(2000)
        return music.get() to uri
    }

    /** Speaker settings, the One Touch row, Spotify (installed): the browser signs the user in. */
    private fun spotifySignedIn(): ActivityController<MusicMenuActivity> {
        HostSpotify.install()
        HostWebService.online()
        val menu = settings(controlsPage())
        tap(menu, R.id.oneTouch)
        val music = Robolectric.buildActivity(MusicMenuActivity::class.java, StartApp.nextStarted(menu)).setup()
        HostSpeaker.idle(1500)
        tapText(music.get(), "General spotify")
        HostSpotify.signIn(music.get())
        HostSpeaker.idle(3000)
        return music
    }
}
