/*
 * Collects the user steps that the OTA and language tests share: starting an update from settings,
 * running the app's started services while time passes, confirming a tagged dialog and checking
 * the latest shown dialog's text. Each step idles HostSpeaker afterwards, so the app's reactions
 * land before the next step. startUpdate has to come first, because it brings the web service
 * online and opens settings.
 */
package com.garnelix.ue.howhigh.ota

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import com.garnelix.ue.howhigh.HostSpeaker
import com.garnelix.ue.howhigh.HostWebService
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.dialogs
import com.garnelix.ue.howhigh.follow
import com.garnelix.ue.howhigh.screenshot
import com.garnelix.ue.howhigh.settings
import com.garnelix.ue.howhigh.shownText
import com.garnelix.ue.howhigh.shownView
import com.garnelix.ue.howhigh.shownViews
import com.garnelix.ue.howhigh.tap
import org.robolectric.shadows.ShadowDialog

/** The user's steps in the settings, shared by the firmware and language tests. */
internal object OtaUser {
    /**
     * Settings, the firmware row's link, then the dialog's button (a legacy speaker's OK; a CPP
     * speaker's Party Up broadcasts, and the user ends it, which starts the update): the settings
     * and the OTA screen they open.
     */
    fun startUpdate(cpp: Boolean = false): Pair<Activity, Activity> {
        // The service goes online before settings open, so whatever settings query at start finds
        // it up.
        HostWebService.online()
        val settings = settings().also { HostSpeaker.idle(1500) }
        tap(settings, R.id.link)
        // A CPP speaker shows the Party Up blocking dialog with its end-party button; a legacy
        // speaker shows a plain confirmation with OK.
        if (cpp) confirm(settings, "FirmwareBlockedByXUP", R.string.speaker_settings_setting_firmware_end_party_up_confirm)
        else confirm(settings, "FirmwareUpdateConfirmation", R.string.general_ok)
        // follow gives the activity that settings started, the OTA screen.
        return settings to follow(settings)
    }

    /**
     * Idles for [millis] while the phone runs the services the app starts (the OTA service); the
     * percents that [ota] showed meanwhile.
     */
    fun runServices(millis: Long, ota: Activity? = null): List<Int> = (1..millis / 200).mapNotNull {
        // Each step runs the started services first, so work they queue is idled in the same step;
        // 40000 ms gives 200 steps. The percent is the last space-separated word of the progress
        // text, null steps are dropped and repeats removed.
        HostSpeaker.runStartedServices()
        HostSpeaker.idle(200)
        (ota?.let { shownView(it.window.decorView, R.id.progressPercentageText) } as? TextView)?.text?.split(' ')?.last()?.toInt()
    }.distinct()

    /** Taps the confirming button of the dialog [tag] that a fragment of [activity] shows. */
    fun confirm(activity: Activity, tag: String, button: Int) {
        // Fails with the tag named when no such dialog exists, rather than tapping nothing.
        val dialog = dialogs(activity).firstOrNull { it.tag == tag } ?: error("no $tag dialog")
        (shownViews(dialog.dialog!!.window!!.decorView).firstOrNull { it is Button && it.text == activity.getString(button) } ?: error("no such button in $tag"))
            .performClick()
        // Two seconds for the click's effects to settle.
        HostSpeaker.idle(2000)
    }

    /** Whether the latest dialog shows the text [title]; what it shows goes into target/[name].png. */
    fun dialogShows(title: Int, name: String): Boolean {
        // Only dialogs still showing count, and the last of them is taken as the latest; with none
        // showing the answer is false.
        val dialog = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing } ?: return false
        screenshot(name, dialog.window!!.decorView)
        // Matches the title string resolved in the dialog's own context.
        return shownText(dialog.window!!.decorView, dialog.context.getString(title)) != null
    }
}
