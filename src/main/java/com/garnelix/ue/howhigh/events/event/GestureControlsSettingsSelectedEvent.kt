package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

/**
 * Event fired when the gesture controls settings are selected.
 */
class GestureControlsSettingsSelectedEvent : AppEvent()
