/*
 * Drives the settings screen end to end to change a legacy speaker's voice-prompt language. boom2
 * sets the speaker up with a device id, and chooseFrench opens the language list, picks French and
 * backs out. HostSpeaker.idle then advances time while the upload runs. The success test compares
 * the speaker's flash partition with the app's raw French pack and checks the language state and
 * the settings row. The failure test shrinks the flash and expects the error dialog, with English
 * still set. The host web service starts once per class, and StartApp.stop runs after each test.
 */
package com.garnelix.ue.howhigh.ota

import android.view.View
import android.widget.ListView
import com.garnelix.ue.centurion.devicedata.Language
import com.garnelix.ue.howhigh.HostSpeaker
import com.garnelix.ue.howhigh.HostWebService
import com.garnelix.ue.howhigh.PhoneA2dp
import com.garnelix.ue.howhigh.PhoneBluetoothDevice
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.StartApp
import com.garnelix.ue.howhigh.screenshot
import com.garnelix.ue.howhigh.settings
import com.garnelix.ue.howhigh.ui.FormActionView
import com.garnelix.ue.howhigh.utils.getItsLocalisationName
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import speaker.Speaker

/**
 * Settings, the language row; on SpeakerLanguages the user chooses a language a legacy
 * speaker (not a Boom 3 / Megaboom 3) does not hold and goes back: its voice-prompt pack (the app's
 * raw resource) is uploaded over the OTA conductor's frames, mounted, and the language set.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [PhoneA2dp::class, PhoneBluetoothDevice::class])
class LanguagePackTest {
    @After fun stopApp() = StartApp.stop()

    @Test
    fun `a chosen language's pack is uploaded to a Boom 2 and the settings show the speaker's new language`() {
        val speaker = boom2()
        val settings = chooseFrench()
        // the upload's view takes the list's place
        HostSpeaker.idle(1000)
        screenshot("language-uploading", settings)
        assertTrue(settings.findViewById<View>(R.id.language_update_layout).isShown)
        // Another 24 seconds give the upload, the mount and the language change time to finish
        // before the checks.
        HostSpeaker.idle(24000)
        screenshot("language-uploaded", settings)
        // The whole raw resource must arrive byte for byte in partition 1 of the speaker's flash.
        assertArrayEquals(settings.resources.openRawResource(R.raw.french).readBytes(), speaker.flash.partitions[1])
        // The first byte of the speaker's QueryLanguageSetting state holds the language code.
        assertEquals(Language.FRENCH.code.toByte(), speaker.state["QueryLanguageSetting"]!![0])
        // The row must show French's localised name as the app renders it, not the language code.
        assertEquals(Language.FRENCH.getItsLocalisationName(settings), settings.findViewById<FormActionView>(R.id.speakerLanguageAction).getInfo())
    }

    @Test
    fun `a pack the speaker's flash refuses ends with the failure message and the language stays`() {
        val speaker = boom2()
        // A 1000-byte flash cannot take the pack, which is what drives this test onto the failure
        // path.
        speaker.flash.size = 1000
        chooseFrench()
        // Ten seconds is enough for the refusal to surface as a dialog.
        HostSpeaker.idle(10000)
        assertTrue(OtaUser.dialogShows(R.string.language_update_failed, "language-refused"))
        // The code is still ENGLISH, so the refused pack left the speaker's language unchanged.
        assertEquals(Language.ENGLISH.code.toByte(), speaker.state["QueryLanguageSetting"]!![0])
    }

    /** A UE Boom 2 (device id MAXIMUS): it lists no languages of its own, so the app offers them all. */
    private fun boom2(): Speaker = HostSpeaker.setUp("legacy").also { it.state["QueryDeviceId"] = "MAXIMUS".toByteArray() + 0 }

    /** Settings, the language row, French in the list, then the bar's back arrow. */
    private fun chooseFrench() = settings().also { settings ->
        settings.findViewById<View>(R.id.speakerLanguageAction).performClick()
        // Waits for the language list screen to open.
        HostSpeaker.idle(2000)
        val list = settings.findViewById<ListView>(R.id.languages_list)
        // Finds French by adapter item rather than by position, so the list order does not matter;
        // first throws if French is not offered.
        val french = (0 until list.adapter.count).first { list.adapter.getItem(it) == Language.FRENCH }
        // performItemClick needs the child view, the position and an id; the position is used as
        // the id here.
        list.performItemClick(list.getChildAt(french), french, french.toLong())
        HostSpeaker.idle(1000)
        screenshot("language-chosen", settings)
        // Going back from the list is what starts the upload, and shadowOf lets the test fire the
        // home menu item.
        shadowOf(settings).clickMenuItem(android.R.id.home)
    }

    companion object {
        /**
         * Starts the web service once for the whole class, before any test.
         */
        @BeforeClass @JvmStatic fun startHost() = HostWebService.start()
    }
}
