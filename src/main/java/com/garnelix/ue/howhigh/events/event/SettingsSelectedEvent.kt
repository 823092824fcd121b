package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

/**
 * User has selected Settings.
 */
class SettingsSelectedEvent : AppEvent()
