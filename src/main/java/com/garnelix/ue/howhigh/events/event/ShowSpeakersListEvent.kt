package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

/**
 * Request to display the speaker list screen.
 */
class ShowSpeakersListEvent : AppEvent()
