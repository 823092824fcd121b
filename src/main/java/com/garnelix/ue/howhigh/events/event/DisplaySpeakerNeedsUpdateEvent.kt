package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent
import com.garnelix.ue.howhigh.model.SpeakerListTransitionData

/**
 * Requests to display a specific speaker's OTA screen.
 */
class DisplaySpeakerNeedsUpdateEvent(
    val transition: SpeakerListTransitionData
) : AppEvent()
