/*
 * Wraps the system shortcut service to publish, enable, disable, remove and report launcher
 * shortcuts, using each HHShortcut's name as the shortcut ID. The service is looked up once, and
 * every method does nothing, returns false or returns an empty list when it is unavailable.
 * Channel-source publishing marks the active channel with a checked icon.
 */
package com.garnelix.ue.howhigh.manager

import android.content.Context
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import androidx.core.content.ContextCompat
import com.garnelix.ue.centurion.cpp.devicedata.ChannelSource
import com.garnelix.ue.howhigh.App
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.model.HHShortcut

object HHShortcutManager {
    /**
     * Resolved on first use from App.instance, so the application must be created before any call
     * here; null if the service cannot be obtained.
     */
    private val shortcutManager: ShortcutManager? by lazy {
        ContextCompat.getSystemService(App.instance, ShortcutManager::class.java)
    }

    fun enableShortcuts(list: List<HHShortcut>) {
        shortcutManager?.enableShortcuts(list.map { it.name })
    }

    fun disableShortcuts(list: List<HHShortcut>) {
        shortcutManager?.disableShortcuts(list.map { it.name })
    }

    private fun removeShortcut(shortcuts: List<HHShortcut>) {
        shortcutManager?.removeDynamicShortcuts(shortcuts.map { it.name })
    }

    fun reportShortcutUsed(shortcut: HHShortcut) {
        shortcutManager?.reportShortcutUsed(shortcut.name)
    }

    fun getDynamicShortcuts(): List<ShortcutInfo> {
        return shortcutManager?.dynamicShortcuts ?: emptyList()
    }

    fun setChannelSourceShortcuts(context: Context, activeChannel: ChannelSource): Boolean {
        shortcutManager?.let {
            val shortcutInfoList = HHShortcut.channelSourceShortcuts.map { item ->
                item.toShortcut(context).apply {
                    // The shortcut of the active channel gets a checked icon
                    activeChannel.toShortcut().takeIf { toShortcut -> item == toShortcut }?.let {
                        // For example, activeChannel AUX maps to HHShortcut.AUX, so only that item
                        // gets the checked icon; UNKNOWN maps to null, so no item matches and none
                        // is checked.
                        setIcon(
                            Icon.createWithResource(
                                context,
                                R.drawable.ic_oval_checkbox_checked
                            )
                        )
                    }
                }.build()
            }
            // Replaces the whole dynamic set, so shortcuts published by setDynamicShortcuts are
            // dropped; the platform's boolean result is passed back.
            return it.setDynamicShortcuts(shortcutInfoList)
        }
        return false
    }

    fun removeChannelSourceShortcuts() {
        shortcutManager?.let {
            removeShortcut(HHShortcut.channelSourceShortcuts)
        }
    }

    fun removeAllDynamicShortcuts() {
        shortcutManager?.removeAllDynamicShortcuts()
    }

    fun setDynamicShortcuts(context: Context, vararg shortcuts: HHShortcut): Boolean {
        shortcutManager?.let {
            val shortcutInfoList = shortcuts.map { item ->
                item.toShortcut(context).build()
            }
            // Also replaces every existing dynamic shortcut, including the channel-source ones.
            return it.setDynamicShortcuts(shortcutInfoList)
        }
        return false
    }

    /**
     * Null lets the equality check in setChannelSourceShortcuts match nothing for an unknown
     * source.
     */
    private fun ChannelSource.toShortcut(): HHShortcut? = when (this) {
        ChannelSource.BLUETOOTH_1 -> HHShortcut.BT_CHANNEL_1
        ChannelSource.BLUETOOTH_2 -> HHShortcut.BT_CHANNEL_2
        ChannelSource.AUX -> HHShortcut.AUX
        ChannelSource.OPTICAL -> HHShortcut.OPTICAL
        ChannelSource.UNKNOWN -> null
    }
}
