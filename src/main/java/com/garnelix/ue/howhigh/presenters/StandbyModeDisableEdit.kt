/*
 * Editor callback that always sets a device record's flag to disable standby mode.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.chronicler.DeviceRec

internal object StandbyModeDisableEdit : (DeviceRec.Editor) -> Unit {
    override operator fun invoke(editor: DeviceRec.Editor) {
        editor.shouldDisableStandbyMode = true
    }
}
