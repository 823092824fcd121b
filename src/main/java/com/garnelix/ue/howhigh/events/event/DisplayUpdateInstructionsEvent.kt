package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

/**
 * Request to display the update instructions screen.
 */
class DisplayUpdateInstructionsEvent : AppEvent()
