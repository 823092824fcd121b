/*
 * Writes the given EQ setting and profile into a device record editor as its latest values. Both
 * fields are set together on every call, so they stay paired.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.chronicler.DeviceRec
import com.garnelix.ue.centurion.eq.EQProfile
import com.garnelix.ue.centurion.eq.EQSetting

internal class EQSettingEditor(private val eqSetting: EQSetting, private val eqProfile: EQProfile) : (DeviceRec.Editor) -> Unit {
    override fun invoke(editor: DeviceRec.Editor) {
        editor.latestEQSetting = eqSetting
        editor.latestEQProfile = eqProfile
    }
}
