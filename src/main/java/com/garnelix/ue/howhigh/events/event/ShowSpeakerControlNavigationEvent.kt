package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

/**
 * Request to add back the speaker control navigation items after having just displayed the equalizer.
 */
class ShowSpeakerControlNavigationEvent : AppEvent()
