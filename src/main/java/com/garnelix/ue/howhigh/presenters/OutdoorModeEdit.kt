/*
 * Editor callback that copies the outdoor mode flag given at construction onto a device record,
 * turning the mode on or off.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.chronicler.DeviceRec

internal class OutdoorModeEdit internal constructor(private val outdoorModeActive: Boolean)
    : (DeviceRec.Editor) -> Unit {
    override operator fun invoke(editor: DeviceRec.Editor) {
        editor.isOutdoorModeOn = outdoorModeActive
    }
}
