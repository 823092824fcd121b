package com.garnelix.ue.boom.core.onetouch.common.event

import com.garnelix.ue.boom.core.onetouch.common.model.Preset

/**
 * Event for a preset that can't be played.
 */
@Suppress("KDocMissingDocumentation")
open class CantPlayPresetEvent(val preset: Preset,
    val byMagicButton: Boolean)
