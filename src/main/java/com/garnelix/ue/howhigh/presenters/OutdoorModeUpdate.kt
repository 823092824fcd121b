/*
 * Writes an EQ setting into a device record editor as the outdoor mode flag.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.chronicler.DeviceRec
import com.garnelix.ue.centurion.eq.EQSetting

internal class OutdoorModeUpdate(private val eqSetting: EQSetting) : (DeviceRec.Editor) -> Unit {

    override fun invoke(edit: DeviceRec.Editor) {
        // Any setting other than OUTDOOR turns the flag off.
        edit.isOutdoorModeOn = eqSetting == EQSetting.OUTDOOR
    }
}
