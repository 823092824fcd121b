package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent
import com.garnelix.ue.howhigh.model.SpeakerListTransitionData
import com.garnelix.ue.howhigh.utils.FragmentAnimationDirection

/**
 * Requests to display a specific speaker's control screen.
 */
class DisplaySpeakerControlsEvent(
    val transition: SpeakerListTransitionData? = null,
    val defaultTransition: FragmentAnimationDirection = FragmentAnimationDirection.FROM_RIGHT_TO_LEFT
) : AppEvent()
