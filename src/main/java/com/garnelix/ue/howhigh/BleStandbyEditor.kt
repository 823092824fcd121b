/*
 * Record editor that copies the given BLE flag into the record's standby mode field.
 */
package com.garnelix.ue.howhigh

import com.garnelix.ue.boom.core.chronicler.DeviceRec

internal class BleStandbyEditor(private val enabled: Boolean) : (DeviceRec.Editor) -> Unit {
    override fun invoke(rec: DeviceRec.Editor) {
        rec.isStandbyModeOn = enabled
    }
}
