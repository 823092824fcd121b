/*
 * Record editor that only switches standby mode on and leaves other fields untouched.
 */
package com.garnelix.ue.howhigh

import com.garnelix.ue.boom.core.chronicler.DeviceRec

internal object EnableStandbyMode : (DeviceRec.Editor) -> Unit {
    override fun invoke(rec: DeviceRec.Editor) {
        rec.isStandbyModeOn = true
    }
}
