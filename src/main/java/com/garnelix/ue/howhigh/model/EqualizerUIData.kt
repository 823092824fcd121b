/*
 * Pairs an equalizer setting and profile with a display name that may be null.
 */
package com.garnelix.ue.howhigh.model

import com.garnelix.ue.centurion.eq.EQProfile
import com.garnelix.ue.centurion.eq.EQSetting

data class EqualizerUIData(
    val name: String?,
    val setting: EQSetting,
    val profile: EQProfile
)
