/*
 * Exercises HHShortcutManager's dynamic launcher shortcuts in a started App. A power-off shortcut
 * is set, then the channel-source shortcuts are added with AUX as the source, and removing the
 * channel shortcuts must leave no dynamic shortcut at all.
 */
package com.garnelix.ue.howhigh.manager

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import com.garnelix.ue.centurion.cpp.devicedata.ChannelSource
import com.garnelix.ue.howhigh.model.HHShortcut
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.garnelix.ue.howhigh.StartApp
import org.robolectric.RobolectricTestRunner

/** The channel shortcuts a speaker with several inputs publishes on the launcher. */
@RunWith(RobolectricTestRunner::class)
class HHShortcutManagerTest {
    @After fun stopApp() = StartApp.stop()

    @Test
    fun `channel shortcuts are set in order and removed together`() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        HHShortcutManager.setDynamicShortcuts(context, HHShortcut.POWER_OFF)
        assertTrue(HHShortcutManager.setChannelSourceShortcuts(context, ChannelSource.AUX))

        val shortcuts = HHShortcutManager.getDynamicShortcuts()
        // Sorting by rank checks the order: both Bluetooth channels, then AUX, then optical.
        assertEquals(listOf("BT_CHANNEL_1", "BT_CHANNEL_2", "AUX", "OPTICAL"), shortcuts.sortedBy { it.rank }.map { it.id })
        // The AUX shortcut's intent action is the app's package name followed by AUX.
        assertEquals("com.garnelix.ueboom.AUX", shortcuts.first { it.id == "AUX" }.intent!!.action)

        HHShortcutManager.removeChannelSourceShortcuts()
        // Emptiness here shows that the power-off shortcut set earlier is gone too.
        assertTrue(HHShortcutManager.getDynamicShortcuts().isEmpty())
    }
}
