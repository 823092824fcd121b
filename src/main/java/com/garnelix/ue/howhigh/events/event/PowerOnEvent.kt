package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

/**
 * User has asked to turn the speaker on.
 */
class PowerOnEvent : AppEvent()
