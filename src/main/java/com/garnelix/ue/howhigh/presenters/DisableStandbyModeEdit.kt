/*
 * Record edit that, when applied to a DeviceRec editor, sets shouldDisableStandbyMode to true.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.chronicler.DeviceRec

internal object DisableStandbyModeEdit : (DeviceRec.Editor) -> Unit {
    override fun invoke(editor: DeviceRec.Editor) {
        editor.shouldDisableStandbyMode = true
    }
}
