/*
 * Accepts a can't-play-preset event only when its preset's service type is Amazon and the magic
 * button did not raise the event.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.boom.core.onetouch.common.event.CantPlayPresetEvent

internal object AmazonPresetNotByMagicButton : (CantPlayPresetEvent) -> Boolean {
    override operator fun invoke(event: CantPlayPresetEvent) =
            event.preset.serviceType == MusicServiceType.Amazon && !event.byMagicButton
}
