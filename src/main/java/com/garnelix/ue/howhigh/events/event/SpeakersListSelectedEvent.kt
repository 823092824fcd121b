package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent
import com.garnelix.ue.howhigh.model.SpeakerListTransitionData

/**
 * Requests to display a specific speaker's control screen.
 */
class SpeakersListSelectedEvent(
    val address: String? = null,
    val transition: SpeakerListTransitionData? = null
) : AppEvent()
