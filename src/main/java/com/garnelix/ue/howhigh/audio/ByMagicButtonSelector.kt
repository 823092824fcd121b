/*
 * Exposes a function that returns a preset event's nullable byMagicButton flag unchanged.
 */
package com.garnelix.ue.howhigh.audio

import com.garnelix.ue.boom.core.onetouch.common.event.CantPlayPresetEvent

internal object ByMagicButtonSelector : (CantPlayPresetEvent) -> Boolean? {
    override fun invoke(event: CantPlayPresetEvent): Boolean? = event.byMagicButton
}
