package com.garnelix.ue.howhigh.ota

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

// Job: from the start with a legacy speaker stand-in (a Boom 3) and the web service's replacement,
// the firmware update the settings offer is downloaded and sent over the OTA conductor's frames
// (state, erase, writes, validate, run); the speaker restarts into it.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [PhoneA2dp::class, PhoneBluetoothDevice::class, HostDownloadManager::class])
class LegacyUpdateTest {
    @After fun stopApp() = StartApp.stop()

    @Test
    fun `a legacy speaker is updated from the settings and the settings show its new firmware`() {
        val speaker = HostSpeaker.setUp("legacy")
        val (settings, ota) = OtaUser.startUpdate()
        OtaUser.runServices(40000)
        OtaUser.screenshot(ota.window.decorView, "legacy-update-done")
        assertEquals(listOf<Byte>(2, 0, 0), speaker.state["QueryFirmwareVersion"]!!.toList())
        assertTrue(OtaUser.shown(ota, R.id.finishButton) != null)
        StartApp.printScreen(settings)
        assertEquals("2.0.0", settings.findViewById<FormInfoView>(R.id.speakerFirmwareView).info)
    }

    companion object {
        @BeforeClass @JvmStatic fun startHost() = HostWebService.start()
    }
}

/** The user's steps in the settings, shared by the firmware and language tests. */
internal object OtaUser {
    /** Settings, the firmware row's link, OK: the settings and the OTA screen they open. */
    fun startUpdate(): Pair<Activity, Activity> {
        val settings = settings()
        tap(settings, R.id.link)
        confirm(settings, "FirmwareUpdateConfirmation", R.string.general_ok)
        return settings to follow(settings)
    }

    /** The user on the controls page closes the first-run tips and taps the settings. */
    fun settings(): Activity {
        HostWebService.online()
        val main = HostSpeaker.launch()
        HostSpeaker.idle(2000)
        repeat(6) {
            (shown(main, R.id.removeTooltipButton) ?: shown(main, R.id.tooltipBackgroundMaskMain))?.performClick()
            HostSpeaker.idle(300)
        }
        shadowOf(main).clickMenuItem(R.id.speakerSettings)
        return follow(main).also { HostSpeaker.idle(3000) }
    }

    /** Idles for [millis] while the phone runs the services the app starts (the OTA service). */
    fun runServices(millis: Long) = repeat((millis / 200).toInt()) {
        HostSpeaker.runStartedServices()
        HostSpeaker.idle(200)
    }

    fun follow(from: Activity): Activity {
        val intent = StartApp.nextStarted(from) ?: error("${from.javaClass.simpleName} started nothing")
        println("route: ${from.javaClass.simpleName} -> ${intent.component?.shortClassName}")
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out Activity>, intent).setup().get()
    }

    fun tap(activity: Activity, id: Int) {
        (shown(activity, id) ?: error("no ${activity.resources.getResourceEntryName(id)} shown")).performClick()
        HostSpeaker.idle(2000)
    }

    /** Taps the confirming button of the dialog [tag] that a fragment of [activity] shows. */
    fun confirm(activity: Activity, tag: String, button: Int) {
        val dialog = (activity as FragmentActivity).supportFragmentManager.fragments.asSequence()
            .flatMap { it.childFragmentManager.fragments + it }.firstOrNull { it.tag == tag } as? DialogFragment
            ?: error("no $tag dialog")
        (find(dialog.dialog!!.window!!.decorView) { it is Button && it.text == activity.getString(button) } ?: error("no such button in $tag"))
            .performClick()
        HostSpeaker.idle(2000)
    }

    /** Whether the latest dialog shows the text [title]; what it shows goes into target/[name].png. */
    fun dialogShows(title: Int, name: String): Boolean {
        val dialog: Dialog = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing } ?: return false
        screenshot(dialog.window!!.decorView, name)
        return find(dialog.window!!.decorView) { it is TextView && it.text.toString() == dialog.context.getString(title) } != null
    }

    fun shown(activity: Activity, id: Int): View? = find(activity.window.decorView) { it.id == id }

    private fun find(v: View, test: (View) -> Boolean): View? = if (v.isShown && test(v)) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), test) } }

    /** What the user sees, into target/[name].png. */
    fun screenshot(root: View, name: String) {
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        File("target/$name.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
