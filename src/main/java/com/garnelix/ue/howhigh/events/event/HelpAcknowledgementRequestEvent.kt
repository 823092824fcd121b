package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

/**
 * Request to display the acknowledgement screen.
 */
class HelpAcknowledgementRequestEvent(val library: String) : AppEvent()
