/*
 * Editor action that switches an alarm off by clearing its isOn flag.
 */
package com.garnelix.ue.boom.core.alarm

import com.garnelix.ue.boom.core.alarm.model.AlarmSettingsRec

internal object TurnOffAlarmEditor : (AlarmSettingsRec.Editor) -> Unit {

    override fun invoke(editor: AlarmSettingsRec.Editor) {
        editor.isOn = false
    }
}
