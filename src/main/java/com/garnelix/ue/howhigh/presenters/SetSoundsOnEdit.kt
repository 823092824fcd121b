/*
 * Record edit that copies the checked flag given at construction into the editor's isSoundsOn
 * field.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.chronicler.DeviceRec

internal class SetSoundsOnEdit(
        private val checked: Boolean
) : (DeviceRec.Editor) -> Unit {
    override fun invoke(editor: DeviceRec.Editor) {
        editor.isSoundsOn = checked
    }
}
