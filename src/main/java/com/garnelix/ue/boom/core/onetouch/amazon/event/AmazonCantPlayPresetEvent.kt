/*
 * Reports a preset that could not be played. It adds an optional Amazon error report to the preset
 * and magic-button flag kept by the common base event.
 */
package com.garnelix.ue.boom.core.onetouch.amazon.event

import com.garnelix.ue.boom.core.onetouch.amazon.model.remote.GeneralErrorReport
import com.garnelix.ue.boom.core.onetouch.common.event.CantPlayPresetEvent
import com.garnelix.ue.boom.core.onetouch.common.model.Preset

class AmazonCantPlayPresetEvent(
    preset: Preset,
    byMagicButton: Boolean,
    val generalErrorReport: GeneralErrorReport?
) : CantPlayPresetEvent(preset, byMagicButton)
