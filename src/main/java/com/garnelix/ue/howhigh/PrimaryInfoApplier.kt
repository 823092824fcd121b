/*
 * Copies a speaker's primary info onto a device record editor, overwriting color, type, firmware
 * version (the full version string), serial number and hardware version.
 */
package com.garnelix.ue.howhigh

import com.garnelix.ue.boom.core.centurion.model.SpeakerPrimaryInfo
import com.garnelix.ue.boom.core.chronicler.DeviceRec.Editor

class PrimaryInfoApplier(private val primaryInfo: SpeakerPrimaryInfo) : (Editor) -> Unit {
    override fun invoke(editor: Editor) {
        editor.apply {
            color = primaryInfo.color
            type = primaryInfo.type
            firmwareVersion = primaryInfo.fwFullVersion
            serialNumber = primaryInfo.serialNumber
            hardwareVersion = primaryInfo.hardwareVersion
            // The standby-mode flag is taken from the speaker's BLE-on flag.
            isStandbyModeOn = primaryInfo.isBleOn
        }
    }
}
