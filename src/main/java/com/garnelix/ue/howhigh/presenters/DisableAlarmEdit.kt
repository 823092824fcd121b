/*
 * Editor callback that switches an alarm off by setting its on flag to false, leaving other
 * settings untouched.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.alarm.model.AlarmSettingsRec

internal object DisableAlarmEdit : (AlarmSettingsRec.Editor) -> Unit {
    override operator fun invoke(editor: AlarmSettingsRec.Editor) {
        editor.isOn = false
    }
}
