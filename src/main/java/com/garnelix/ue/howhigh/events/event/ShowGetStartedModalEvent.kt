package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

/**
 * Displays the getting started modal
 */
class ShowGetStartedModalEvent(val slaveNeedUpdate : Boolean = false) : AppEvent()
