package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

/**
 * User has selected Double Up Settings
 */
class DoubleUpSettingsSelectedEvent : AppEvent()
