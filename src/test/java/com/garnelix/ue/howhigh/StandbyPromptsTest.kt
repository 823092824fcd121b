/*
 * Walks the standby prompts end to end, with Robolectric's clock and job scheduler standing in for
 * the days that pass. promptAfter is the shared path: it grants notifications, opens the controls
 * page and closes its tips, advances the clock, and runs every WorkManager job due by then through
 * SystemJobService. It then checks the notification and the settings icon, and opens the settings
 * where the prompt dialog waits. tap answers that dialog by its button text. The tests read the
 * outcome from the speaker's state map or the prompt manager. The disconnect test instead measures
 * against the time the App records when the link drops.
 */
package com.garnelix.ue.howhigh

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.work.impl.background.systemjob.SystemJobService
import com.garnelix.ue.howhigh.fragments.SpeakerSettingsFragment
import com.garnelix.ue.howhigh.manager.ram.RamFeaturePromptManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/**
 * The standby prompts as a user meets them: the app schedules them with WorkManager a day ("stay in
 * control") or 14 days ("maximize battery") ahead; once that time has passed the phone runs the
 * job, the notification and the settings icon's dot show, and the speaker settings ask. And the
 * 10-second rule after a speaker drops its link. Screenshots: target/standby-*.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [PhoneA2dp::class, PhoneBluetoothDevice::class, PhoneBluetoothGatt::class])
class StandbyPromptsTest {
    @After fun stopApp() = StartApp.stop()

    @Test
    fun `a day after a speaker is added the settings remind that standby keeps it in control`() {
        HostSpeaker.setUp("legacy")
        // runJobsDueIn runs only jobs whose minimum latency is at most this one day, so a job
        // scheduled further out stays pending.
        val settings = promptAfter(Duration.ofDays(1), "UE BOOM Patio", "stay-in-control")
        // one notice for the new speaker, whose standby is off
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).allNotifications.size)
        tap(settings, R.string.general_got_it)
        // After Got it, the prompt manager has no prompt left to show for this speaker's address.
        assertNull(GlobalContext.get().koin.get<RamFeaturePromptManager>().getRequiredToShowRamPopup(HostSpeaker.MAC))
    }

    @Test fun `CPP speaker in standby for 14 days unused is offered to turn it off, and OK does`() = maximizeBattery("cpp", "UE BOOM Deck", "RemotePowerSet.BLE_REMOTE_ON")

    @Test fun `legacy speaker in standby for 14 days unused is offered to turn it off, and OK does`() = maximizeBattery("legacy", "UE BOOM Patio", "QueryBLEState")

    private fun maximizeBattery(protocol: String, name: String, key: String) {
        // Standby starts on, with first byte 1 under this protocol's key, so the test can see OK
        // turn it to 0.
        val speaker = HostSpeaker.setUp(protocol).apply { state[key] = byteArrayOf(1) }
        val settings = promptAfter(Duration.ofDays(14), name, "maximize-battery-$protocol")
        tap(settings, R.string.general_ok)
        // The switch-off reaches the speaker asynchronously, and two seconds of idling let it land
        // before the state is read.
        HostSpeaker.idle(2000)
        assertEquals(0, speaker.state[key]!![0].toInt())
    }

    @Test
    fun `within 10 s of a dropped link the power button asks to switch the speaker on by hand`() {
        val speaker = HostSpeaker.setUp("legacy")
        HostBle.setUp()
        val main = HostSpeaker.controlsPage("UE BOOM Patio")
        // Dropping both the speaker link and A2DP, then idling, gives the App the disconnection
        // time that the next assertion measures against.
        speaker.disconnect()
        HostSpeaker.a2dp(up = false)
        HostSpeaker.idle(2000)
        // This holds only while the 10-second window is still open, so nothing slow may sit
        // between the drop and the tap.
        assertTrue(System.currentTimeMillis() - App.sppDeviceDisconnectionTime < 10_000)
        main.findViewById<View>(R.id.powerButton).performClick()
        HostSpeaker.idle(1000)
        assertTrue(dialog(main, "enableDeviceManuallyDialog").isShowing)
        screenshot("standby-disconnected", main.window.decorView, dialog(main, "enableDeviceManuallyDialog").window!!.decorView)
    }

    /**
     * The controls page of the speaker [name]; [time] passes and the phone runs the app's jobs due
     * by then; the settings icon then opens the settings with the prompt, screenshot [shot].
     */
    private fun promptAfter(time: Duration, name: String, shot: String): FragmentActivity {
        // the user allows notifications
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val main = HostSpeaker.controlsPage(name)
        closeTips(main)
        runJobsDueIn(time)
        val notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        assertTrue(shadowOf(notifications).allNotifications.isNotEmpty())
        // The dot is shown by a different drawable, so the test compares the resource the icon was
        // created from.
        val icon = main.findViewById<androidx.appcompat.view.menu.ActionMenuItemView>(R.id.speakerSettings).itemData.icon!!
        assertEquals(R.drawable.ic_setting_with_notifications, shadowOf(icon).createdFromResId)
        screenshot("standby-dot-$shot", main)
        val settings = openSettings(main) as FragmentActivity
        // Both prompts use the stay-in-control tag here. tap also looks up the maximize-battery
        // prompt by this same tag.
        screenshot("standby-$shot", dialog(settings, SpeakerSettingsFragment.STAY_IN_CONTROL_DIALOG_TAG).window!!.decorView)
        return settings
    }

    /** The phone's job scheduler once [time] has passed: each of the app's jobs due by then runs in WorkManager's job service. */
    private fun runJobsDueIn(time: Duration) {
        // The clock moves first, so work that checks elapsed time sees the days as passed when its
        // job starts.
        ShadowSystemClock.advanceBy(time)
        val scheduler = RuntimeEnvironment.getApplication().getSystemService(JobScheduler::class.java)
        val service = Robolectric.buildService(SystemJobService::class.java).create().get()
        // Only jobs whose minimum latency fits in the elapsed time run, and the earliest runs
        // first.
        scheduler.allPendingJobs.filter { it.minLatencyMillis <= time.toMillis() }.sortedBy { it.minLatencyMillis }.forEach {
            // Each job is cancelled before it is started by hand, so it is not left pending to run
            // again.
            scheduler.cancel(it.id)
            // The parameters carry only the job's id and extras; every other field is null or
            // false.
            service.onStartJob(JobParameters(null, null, it.id, it.extras, null, null, 0, false, false, false, null, null, null))
            // Idling after each job lets its work, and any notification it posts, finish before
            // the next job starts.
            HostSpeaker.idle(1000)
        }
    }

    /** Taps the shown prompt's button [text]. */
    private fun tap(settings: FragmentActivity, text: Int) {
        val prompt = dialog(settings, SpeakerSettingsFragment.STAY_IN_CONTROL_DIALOG_TAG) as AlertDialog
        // The button is found by its text among the positive and negative buttons, so it does not
        // matter which side the string sits on. first throws if neither button matches.
        val button = listOf(AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE).map { prompt.getButton(it) }.first { it.text == settings.getString(text) }
        button.performClick()
        HostSpeaker.idle(1000)
        assertTrue(!prompt.isShowing)
    }

    /**
     * The dialog fragment with the tag must exist and must have created its dialog, or first and
     * the non-null assertion throw.
     */
    private fun dialog(activity: Activity, tag: String) = dialogs(activity).first { it.tag == tag }.dialog!!
}
