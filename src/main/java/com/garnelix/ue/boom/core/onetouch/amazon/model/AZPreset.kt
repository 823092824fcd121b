/*
 * Pairs a shared Preset with a flag that marks explicit content.
 */
package com.garnelix.ue.boom.core.onetouch.amazon.model

import com.garnelix.ue.boom.core.onetouch.common.model.Preset

class AZPreset(
    val preset: Preset,
    val isExplicit: Boolean = false
)
