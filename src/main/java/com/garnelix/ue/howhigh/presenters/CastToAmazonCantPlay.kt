/*
 * Narrows a can't-play-preset event to the Amazon-specific event type with a Kotlin `as` cast,
 * which throws ClassCastException for any other subtype.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.onetouch.amazon.event.AmazonCantPlayPresetEvent
import com.garnelix.ue.boom.core.onetouch.common.event.CantPlayPresetEvent

internal object CastToAmazonCantPlay : (CantPlayPresetEvent) -> AmazonCantPlayPresetEvent {
    override operator fun invoke(event: CantPlayPresetEvent) = event as AmazonCantPlayPresetEvent
}
