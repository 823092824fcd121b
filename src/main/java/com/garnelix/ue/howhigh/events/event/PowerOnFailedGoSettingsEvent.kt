package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

/**
 * Power on failed event
 */
class PowerOnFailedGoSettingsEvent(val show : Boolean) : AppEvent()
