/*
 * Record edit that stores the version given at construction in the editor's firmwareVersion field.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.chronicler.DeviceRec

internal class SetFirmwareVersion(
        private val firmwareVersion: String
) : (DeviceRec.Editor) -> Unit {
    override fun invoke(editor: DeviceRec.Editor) {
        editor.firmwareVersion = firmwareVersion
    }
}
