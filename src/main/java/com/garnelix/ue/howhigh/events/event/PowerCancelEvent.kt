package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

/**
 * User has asked to cancel speaker on/off.
 */
class PowerCancelEvent : AppEvent()
