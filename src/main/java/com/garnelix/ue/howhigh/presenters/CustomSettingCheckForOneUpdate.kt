/*
 * Predicate that is true only when the UI data's setting is CUSTOM, and false for every other
 * setting.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.centurion.eq.EQSetting
import com.garnelix.ue.howhigh.model.EqualizerUIData

internal object CustomSettingCheckForOneUpdate : (EqualizerUIData) -> Boolean {
    override fun invoke(it: EqualizerUIData) = it.setting == EQSetting.CUSTOM
}
