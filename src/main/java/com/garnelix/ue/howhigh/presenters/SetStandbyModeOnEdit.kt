/*
 * Record edit that copies the enable flag given at construction into the editor's isStandbyModeOn
 * field.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.chronicler.DeviceRec

internal class SetStandbyModeOnEdit(
        private val enable: Boolean
) : (DeviceRec.Editor) -> Unit {
    override fun invoke(editor: DeviceRec.Editor) {
        editor.isStandbyModeOn = enable
    }
}
