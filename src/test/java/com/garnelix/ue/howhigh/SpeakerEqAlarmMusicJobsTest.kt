/*
 * Runs the speaker's EQ, alarm, One Touch music and magic-button jobs through the app's own
 * screens under Robolectric, against a scripted speaker from HostSpeaker whose state map records
 * what the app wrote and whose heard list records what it sent. Each test first sets up the
 * speaker and any account or installed app it needs. It then opens pages, taps views and idles the
 * looper so the app's messages and the speaker's replies can flow. Last, it checks speaker state,
 * records the app stored, services held by Koin and the text on screen. HostWebService starts once
 * for the class, and StartApp.stop tears the app down after every test so no test sees another's
 * app state.
 */
package com.garnelix.ue.howhigh

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.DialogInterface
import com.garnelix.ue.boom.core.alarm.AlarmRepository
import com.garnelix.ue.boom.core.alarm.getTimerInMilliseconds
import com.garnelix.ue.boom.core.alarm.model.AlarmMusicType
import com.garnelix.ue.boom.core.onetouch.amazon.AmazonService
import com.garnelix.ue.boom.core.onetouch.common.OneTouchMusic
import com.garnelix.ue.boom.core.onetouch.spotify.SpotifyService
import com.garnelix.ue.howhigh.fragments.SpotifyPresetsFragment
import com.garnelix.ue.howhigh.activities.AlarmPopupActivity
import org.koin.core.context.GlobalContext
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.SearchView
import com.garnelix.ue.howhigh.fragments.AlarmMusicTypeSelectFragment
import com.garnelix.ue.howhigh.fragments.AlarmSettingsFragment
import com.garnelix.ue.howhigh.fragments.EqualizerRDFragment
import com.garnelix.ue.howhigh.fragments.MusicSelectorFragment
import com.garnelix.ue.howhigh.ui.FormActionView
import com.garnelix.ue.howhigh.fragments.MCEqModesDialogFragment
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import android.net.Uri
import com.garnelix.ue.centurion.devicedata.PressType
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The EQ, alarm and music jobs, run from the launcher against the speaker stand-in as a user runs them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [PhoneA2dp::class, PhoneBluetoothDevice::class, PhoneMediaSession::class, PhoneMediaController::class])
class SpeakerEqAlarmMusicJobsTest {
    /**
     * The app is stopped after each test so the next HostSpeaker.setUp starts from a fresh app.
     */
    @After fun stopApp() = StartApp.stop()

    companion object {
        // Started once before any test in the class; each test that needs the network still calls
        // online() itself.
        @BeforeClass @JvmStatic fun startHost() = HostWebService.start()
    }

    @Test
    fun `EQ page lists the speaker's modes, the next preset and Smart EQ reach the speaker`() {
        // The "cpp" protocol is the one with Smart EQ; the legacy test elsewhere expects the
        // toggle hidden.
        val speaker = HostSpeaker.setUp("cpp")
        // a speaker that offers no Party Up broadcast, so Smart EQ is not held back by it
        speaker.state.keys.removeAll { it.startsWith("XUpBroadcaster.") }
        val activity = HostSpeaker.controlsPage()
        tap(activity, R.id.action_eq)
        val eq = fragment<EqualizerRDFragment>(activity).requireView()
        val tabs = eq.findViewById<TabLayout>(R.id.tab_layout)
        // the speaker's modes STANDARD, BASS_BOOST and CUSTOM: no custom profile saved yet
        assertEquals(2, tabs.tabCount)
        // the list button lists them, and a tap on the second picks it
        tap(eq, R.id.ivPresetList)
        val list = fragment<MCEqModesDialogFragment>(activity).requireView().findViewById<RecyclerView>(R.id.presetList)
        // The rows are read in child order, so this checks both which modes the dialog lists and
        // their order.
        assertEquals(listOf("Eq signature", "Eq bass boost"), (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.profileView).text.toString() })
        list.getChildAt(1).performClick()
        // The idle lets the write reach the speaker and the tab pager settle before the selected
        // tab is read.
        HostSpeaker.idle(1500)
        assertEquals(1, tabs.selectedTabPosition)
        screenshot("job-eq-next", activity)
        // The whole EQSet.EQ array as the speaker now holds it, converted byte by byte, so any
        // change to the preset's mode byte or to its bands fails here.
        assertEquals(listOf(6, 50, 75, 0, -75, -75), speaker.state["EQSet.EQ"]!!.map { it.toInt() })
        assertTrue(activity.shows("Eq bass boost"))
        touchTap(eq.findViewById(R.id.toggleAdaptive))
        // One tap must change both the speaker's SMART_EQ_STATE and the switch on screen.
        assertEquals(1, speaker.state["SmartEQ.SMART_EQ_STATE"]!![0].toInt())
        assertTrue(eq.findViewById<CompoundButton>(R.id.toggleAdaptive).isChecked)
    }

    @Test
    fun `alarm set from its screen is stored by the speaker and read back, its music chosen from the phone's library, goes off, is snoozed and stopped there`() {
        val speaker = HostSpeaker.setUp("cpp").apply {
            // the phone's address, as the speaker knows its host, has bytes below 0x10; the speaker's alarm was last set from it
            state["BluetoothCtrl.HOST_BT_ADDRESS"] = byteArrayOf(0x02, 0x00, 0x00, 0x00, 0x0A, 0x01)
            state["Alarm.TIME_AND_STATE"] = byteArrayOf(0, 0, 0, 0, 0, 0x0A, 0x01)
        }
        // the user allowed the app alarms in the system's settings
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val menu = settings()
        tap(menu, R.id.alarmView)
        val alarm = fragment<AlarmSettingsFragment>(menu).requireView()
        // The tap goes to the toggle's inner toggleView, which turns the alarm on before its time
        // is set.
        touchTap(alarm.findViewById<View>(R.id.alarmToggle).findViewById(R.id.toggleView))
        alarm.findViewById<View>(R.id.timePicker).performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(6, 45) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        HostSpeaker.idle(1000)
        screenshot("job-alarm", menu)
        assertTrue(menu.shows("6:45"))
        tap(alarm, R.id.alarmMusic)
        tap(fragment<AlarmMusicTypeSelectFragment>(menu).requireView(), R.id.lastPlayed)
        screenshot("job-alarm-music", menu)
        // the time to the alarm, in ms, as the speaker keeps it after the alarm's status
        val time = java.nio.ByteBuffer.wrap(speaker.state["Alarm.TIME_AND_STATE"], 1, 4).int
        // The repository is read by the speaker's MAC, so this checks what the app stored, apart
        // from what the speaker holds.
        var record = GlobalContext.get().koin.get<AlarmRepository>().getRecord(HostSpeaker.MAC)
        assertEquals(listOf(6, 45), listOf(record.timeHour, record.timeMinute))
        // The app's timer and the speaker's stored count are taken at slightly different moments,
        // so up to 60 000 ms between them is allowed.
        assertTrue(Math.abs(record.getTimerInMilliseconds() - time) < 60_000)
        assertEquals(AlarmMusicType.LAST_PLAY, record.musicType)
        // My Library: the phone's music (HostMusicLibrary), once the user lets the app read it; a song of it
        tap(fragment<AlarmMusicTypeSelectFragment>(menu).requireView(), R.id.myLibrary)
        // My Library raises a permission prompt, and the library only loads once it is answered.
        HostSpeaker.answerPermissionPrompt(menu)
        HostSpeaker.idle(1500)
        // The selector's third tab is clicked by its tab view, since a tab changes only through
        // its view or select().
        fragment<MusicSelectorFragment>(menu).requireView().findViewById<TabLayout>(R.id.tabsLayout).getTabAt(2)!!.view.performClick()
        HostSpeaker.idle(1000)
        screenshot("job-alarm-library", menu)
        // Every title in HostMusicLibrary must be on screen, not just the one picked below.
        assertTrue(HostMusicLibrary.tracks.all { menu.shows(it.first) })
        tapText(menu, "Wake Up Call")
        // Done is an options-menu item, so it is clicked through the activity's shadow rather than
        // through a view.
        shadowOf(menu).clickMenuItem(R.id.musicSelectorDone)
        HostSpeaker.idle(1000)
        record = GlobalContext.get().koin.get<AlarmRepository>().getRecord(HostSpeaker.MAC)
        // Picking one song changes the music type from LAST_PLAY to SINGLE_SOUND and keeps the
        // song's title.
        assertEquals(AlarmMusicType.SINGLE_SOUND, record.musicType)
        assertEquals("Wake Up Call", record.musicSelection.titleName)

        // back on the alarm's page, which reads the alarm back from the speaker: set from this
        // phone, so no overwrite question
        menu.onBackPressed()
        HostSpeaker.idle(1000)
        // The alarm was last set from this phone's address, so no dialog tagged "alarm_overwrite"
        // may be open.
        assertTrue(dialogs(menu).none { it.tag == "alarm_overwrite" })
        // back to the settings hub, which reads the alarm back too (on) and starts the alarm
        // service for an alarm that is set
        menu.onBackPressed()
        HostSpeaker.idle(1000)
        assertEquals(menu.getString(R.string.general_on), menu.findViewById<FormActionView>(R.id.alarmView).getInfo())
        // Runs the services the hub started, so the alarm service is live before the speaker
        // fires.
        HostSpeaker.runStartedServices()
        // the phone is locked when the alarm goes off
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        speaker.event("Alarm.FIRED", byteArrayOf())
        // what the app last told the speaker's alarm (the settings hub behind reads other things)
        val lastAlarmCommand = { speaker.heard.last { it.startsWith("Alarm.") && ".GET_" !in it } }
        HostSpeaker.idle(1000)
        // The alarm service started the popup through an intent; HostSpeaker.startActivity turns
        // that intent into a running activity.
        val popup = HostSpeaker.startActivity(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertEquals(AlarmPopupActivity::class.java, popup.javaClass)
        // The app acknowledges the alarm as soon as the popup opens, before the user does
        // anything.
        assertEquals("Alarm.ACKNOWLEDGE", lastAlarmCommand())
        tap(popup, R.id.snoozeButton)
        // Snooze goes out through a started service, so that service must run before the command
        // is heard.
        HostSpeaker.runStartedServices()
        HostSpeaker.idle(1000)
        assertEquals("Alarm.SNOOZE", lastAlarmCommand())
        screenshot("job-alarm-snoozed", popup)
        tap(popup, R.id.cancelButton)
        HostSpeaker.runStartedServices()
        HostSpeaker.idle(1000)
        assertEquals("Alarm.STOP", lastAlarmCommand())
        // Cancel both stops the alarm on the speaker and finishes the popup.
        assertTrue(popup.isFinishing)
    }

    @Test
    fun `One Touch from speaker settings opens the service choice, and nobody can sign in`() {
        HostSpeaker.setUp("cpp")
        // Online, so the service choice can list the music services.
        HostWebService.online()
        val menu = settings()
        tap(menu, R.id.oneTouch)
        val music = follow(menu).also { HostSpeaker.idle(500) }
        screenshot("job-music", music)
        tapText(music, "General amazon")
        // no Amazon account on the phone: Login with Amazon's sign-in is cancelled, no service is signed in and the choice stays
        assertTrue(GlobalContext.get().koin.get<OneTouchMusic>().getLoggedMusicServices().isEmpty())
        assertTrue(music.shows("General spotify"))
        tapText(music, "General spotify")
        screenshot("job-music-spotify", music)
        // the Spotify app is not on the phone: the app says to install it
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(shownText(dialog.window!!.decorView, music.getString(R.string.one_touch_spotify_install_dialog_message)) != null)
    }

    @Test
    fun `Amazon from One Touch, the user signs in, searches the catalogue, saves a result, sees it among the presets, and the speaker's magic button plays it once`() {
        val speaker = HostSpeaker.setUp("cpp")
        HostWebService.online()
        // Events from earlier tests are cleared, so the count at the end holds only this test's
        // starts.
        HostWebService.service.amazon.events.clear()
        // The account must exist before the sign-in, or sign-in is cancelled as in the One Touch
        // test above.
        amazonAccount()
        // Tips are closed first so they cannot cover the views tapped later.
        val main = HostSpeaker.controlsPage().also { closeTips(it) }
        val menu = openSettings(main)
        tap(menu, R.id.oneTouch)
        val music = follow(menu).also { HostSpeaker.idle(500) }
        tapText(music, "General amazon")
        // signed in, the catalogue's lists
        screenshot("job-amazon-catalogue", music)
        assertTrue(music.shows("Morning Run"))
        // The search field is focused by touch first, then the query is set without submitting, so
        // the list filters as the user types.
        touchTap(music.findViewById(R.id.search_src_text))
        music.findViewById<SearchView>(R.id.search).setQuery("jazz", false)
        HostSpeaker.idle(500)
        // "Morning Run" disappearing shows the query filtered the catalogue.
        assertTrue(!music.shows("Morning Run"))
        tapText(music, "Late Night Jazz")
        tapText(music, "Cancel")
        // The result, Cancel and the done line are found by their shown text, so changing any of
        // those strings breaks the test.
        tapText(music, "One touch done count: 1, 4")
        // the One Touch tutorial's last page, then the presets
        screenshot("job-amazon-tutorial", music)
        tap(music, R.id.doneButton)
        screenshot("job-amazon-presets", music)
        assertTrue(music.shows("Late Night Jazz"))

        // back on the controls page, the phone running the app's audio service: the speaker's magic button
        HostSpeaker.runStartedServices()
        // Stops the music and settings screens and brings the controls page back to the front, as
        // a user returning to it would.
        listOf(music, menu).forEach { HostSpeaker.controller(it)!!.pause().stop() }
        HostSpeaker.controller(main)!!.restart().resume()
        HostSpeaker.idle(1000)
        var played = 0
        // Adds up the bytes of every AudioTrack write, so played > 0 means sound reached the
        // phone's audio output.
        ShadowAudioTrack.addAudioDataListener { _, data, _ -> played += data.size }
        // The payload is the code of PressType.LONG, one byte.
        speaker.event("MagicButton.MagicButtonLongPressEvent", byteArrayOf(PressType.LONG.code.toByte()))
        HostSpeaker.idle(1500)
        HostSpeaker.runStartedServices()
        // Waits at most 50 × 100 ms = 5 s for the first audio bytes, and stops waiting as soon as
        // any arrive.
        repeat(50) { if (played == 0) HostSpeaker.idle(100) }
        HostSpeaker.idle(500)
        // its sound reached the phone's audio output; the AudioService notification and the controls
        // page's playback panel name a track of the preset, playing (the notification's pause button)
        assertTrue(played > 0)
        val tracks = listOf("Blue Hour", "Smoky Room")
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        // single fails if there is no playback notification or more than one.
        fun notification() = notifications.allNotifications.single { it.channelId == "HowHigh Playback" }
        // (between two tracks the panel says it is preparing, and the notification names the preset as it starts again)
        repeat(20) { if (notification().extras.getCharSequence(Notification.EXTRA_TITLE) !in tracks || tracks.none { main.shows(it) }) HostSpeaker.idle(100) }
        assertTrue(notification().extras.getCharSequence(Notification.EXTRA_TITLE) in tracks)
        assertTrue(notification().actions.any { it.title == RuntimeEnvironment.getApplication().getString(R.string.general_pause) })
        screenshot("job-amazon-playing", main)
        assertTrue(tracks.any { main.shows(it) })
        // the Amazon player started the preset once (each time it ends, it starts again as an auto-advance)
        HostSpeaker.idle(1500)
        // Only the first start is a userAdvance; later restarts are auto-advances and are not
        // counted here.
        assertEquals(1, HostWebService.service.amazon.events.count { it == "blue-hour start userAdvance" })
    }

    @Test
    fun `the user signs out of Amazon from the One Touch settings`() {
        HostSpeaker.setUp("cpp")
        HostWebService.online()
        // Signed in before the settings open, so the One Touch page shows the account.
        val amazon = signedInToAmazon()
        val menu = settings()
        tap(menu, R.id.oneTouch)
        screenshot("job-amazon-signed-in", menu)
        tapText(menu, "alex@example.com")
        // the dialog's "Log out"
        tap(ShadowDialog.getLatestDialog().window!!.decorView, R.id.yes_button)
        screenshot("job-amazon-signed-out", menu)
        assertTrue(!amazon.isLoggedIn)
        // After sign-out the page offers the log-in text again.
        assertTrue(menu.shows(menu.getString(R.string.general_log_in)))
    }

    @Test
    fun `the user removes One Touch from the controls page`() {
        HostSpeaker.setUp("cpp")
        val controls = HostSpeaker.controlsPage()
        tap(controls, R.id.removeOneTouchButton)
        // The confirm dialog's remove button does the removal; the first tap only asks.
        tap(ShadowDialog.getLatestDialog().window!!.decorView, R.id.removeButton)
        screenshot("job-one-touch-removed", controls)
        // isShown is false once the panel or any of its parents is hidden.
        assertTrue(!controls.findViewById<View>(R.id.oneTouchGetStartedPanel).isShown)
    }

    /** A user who signed in to Amazon earlier, with the phone's account. */
    private fun signedInToAmazon() = GlobalContext.get().koin.get<AmazonService>()
        .also { amazonAccount(); it.login(); HostSpeaker.idle(500) }

    /** The phone's Amazon account (its type "com.amazon"), whose user signs in with Login with Amazon (the stand-in). */
    private fun amazonAccount() = shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
        .addAccount(Account("alex@example.com", "com.amazon"))

    @Test
    fun `a CPP speaker's magic button with no music service signed in plays the app's prompt`() =
        magicButtonPlaysPrompt("cpp", "MagicButton.MagicButtonLongPressEvent")

    @Test
    fun `a legacy speaker's magic button with no music service signed in plays the app's prompt`() =
        magicButtonPlaysPrompt("legacy", "MagicButtonNotification")

    /**
     * Both protocols share this flow; only the event name differs, and each carries
     * PressType.LONG's code as its payload.
     */
    private fun magicButtonPlaysPrompt(protocol: String, event: String) {
        val speaker = HostSpeaker.setUp(protocol)
        val players = mutableListOf<ShadowMediaPlayer>()
        // the phone plays any sound file it is given
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(10_000, 0) }
        // Every created player is kept, so the last one is the player for the prompt.
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        HostSpeaker.controlsPage()
        HostSpeaker.runStartedServices()
        // the user presses the button a while after the app's audio service started (on a legacy
        // speaker, a press within 5 s of its start only stops the blinking: the service asked the
        // speaker for the button's state as it started)
        HostSpeaker.idle(5000)
        speaker.event(event, byteArrayOf(PressType.LONG.code.toByte()))
        HostSpeaker.idle(1500)
        HostSpeaker.runStartedServices()
        HostSpeaker.idle(500)
        val app = RuntimeEnvironment.getApplication()
        // The expected DataSource is built from the raw resource URI in the same way, so it equals
        // what the app set on the player.
        val prompt = DataSource.toDataSource(app, Uri.parse("android.resource://${app.packageName}/${R.raw.no_response_english_us}"))
        assertEquals(prompt, players.last().dataSource)
        // The prompt must be playing, not just loaded.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.last().state)
    }

    /** Taps the view a user sees [text] on: the text or the nearest parent that takes taps. */
    private fun tapText(activity: Activity, text: String) {
        var view = shownText(activity.window.decorView, text) ?: error("no \"$text\" shown")
        // Climbs the parents until one has a click listener; the cast throws if none does before
        // the view root.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        HostSpeaker.idle(1500)
    }

    /**
     * True when shownText finds the text anywhere in the activity's view tree.
     */
    private fun Activity.shows(text: String) = shownText(window.decorView, text) != null

    /** A CPP speaker, the Spotify app installed, and the user signed in from the service choice: the music screen. */
    private fun signedInToSpotify(): Activity {
        HostSpeaker.setUp("cpp")
        // Installed before the choice is opened, so tapping Spotify signs in instead of showing
        // the install dialog.
        HostSpotify.install()
        HostWebService.online()
        val menu = settings()
        tap(menu, R.id.oneTouch)
        val music = follow(menu).also { HostSpeaker.idle(500) }
        tapText(music, "General spotify")
        HostSpotify.signIn(music)
        // The long idle lets the sign-in finish and the presets screen load.
        HostSpeaker.idle(3000)
        return music
    }

    /** The first preset row's add, a playlist played in the Spotify app, and back: the played playlist's uri. */
    private fun savedPlaylistFoundInSpotify(music: Activity): String {
        // no preset yet: the first of the four rows offers to add one
        tapText(music, music.getString(R.string.one_touch_spotify_playlist_number, 1))
        // the Spotify app comes to the front; the user searches it, plays a playlist and comes back,
        // while the phone runs the app's audio service
        val screen = HostSpeaker.controller(music)!!.pause().stop()
        // Returns the URI of the playlist the Spotify app played, which the app then saves as the
        // preset.
        val uri = HostSpotify.playFound("chill")
        HostSpeaker.idle(1500)
        // The app's audio service must run to see what the Spotify app is playing.
        HostSpeaker.runStartedServices()
        // the display draws a frame each 16 ms, not at once: a preset row's playing indicator animates without end
        ShadowChoreographer.setPaused(true)
        // On return the app saves the played playlist into the first row.
        screen.restart().resume()
        HostSpeaker.idle(2000)
        return uri
    }

    @Test
    fun `Spotify, installed, the user signs in from the service choice, saves a playlist found in the Spotify app as a preset, and the speaker's magic button and a tap on the preset play it there`() {
        val music = signedInToSpotify()
        // The speaker set up inside signedInToSpotify.
        val speaker = HostSpeaker.speaker!!
        screenshot("job-spotify-presets", music)
        val spotify = GlobalContext.get().koin.get<SpotifyService>()
        assertTrue(spotify.isLoggedIn)
        // Fails unless the presets fragment is present, which confirms the screen the sign-in led
        // to.
        fragment<SpotifyPresetsFragment>(music)
        val uri = savedPlaylistFoundInSpotify(music)
        screenshot("job-spotify-preset", music)
        // Exactly one preset, and it holds the URI that was played.
        assertEquals(listOf(uri), GlobalContext.get().koin.get<OneTouchMusic>().presetList.map { it.uri })
        assertTrue(music.shows("Sunday Morning Chill"))

        // the Spotify app plays another playlist, which the user pauses; the speaker's magic button plays the preset
        HostSpotify.play("garage")
        HostSpeaker.idle(1000)
        HostSpotify.pause()
        HostSpeaker.idle(1000)
        // Precondition: another playlist is loaded and paused, so the checks after the press show
        // that the button changed both.
        assertTrue(spotify.playerContext?.uri != uri)
        assertEquals(true, spotify.playerState?.isPaused)
        speaker.event("MagicButton.MagicButtonLongPressEvent", byteArrayOf(PressType.LONG.code.toByte()))
        HostSpeaker.idle(1500)
        HostSpeaker.runStartedServices()
        HostSpeaker.idle(3000)
        assertEquals(uri, spotify.playerContext?.uri)
        assertEquals(false, spotify.playerState?.isPaused)
        // the Spotify app plays the other playlist again; a tap on the preset plays it
        HostSpotify.play("garage")
        HostSpeaker.idle(1500)
        assertTrue(spotify.playerContext?.uri != uri)
        // The preset row is tapped by its playlist's title.
        tapText(music, "Sunday Morning Chill")
        HostSpeaker.idle(1500)
        assertEquals(uri, spotify.playerContext?.uri)
    }

    @Test
    fun `Spotify presets open unchecked when the user starts editing them, so delete waits for a choice`() {
        val music = signedInToSpotify()
        savedPlaylistFoundInSpotify(music)
        assertTrue(music.shows("Sunday Morning Chill"))
        // Edit is found by its menu title shown on screen.
        tapText(music, music.getString(R.string.menu_edit))
        screenshot("job-spotify-presets-edit", music)
        assertTrue(!music.findViewById<CompoundButton>(R.id.checkBox).isChecked)
        assertTrue(!music.findViewById<View>(R.id.deleteButton).isEnabled)
    }
}
