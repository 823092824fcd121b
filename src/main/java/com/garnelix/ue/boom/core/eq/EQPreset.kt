/*
 * Pairs a preset name with its equalizer profile; storage serializes the pair as one JSON object.
 */
package com.garnelix.ue.boom.core.eq

import com.garnelix.ue.centurion.eq.EQProfile

data class EQPreset(val name: String, val profile: EQProfile)
