package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

/**
 * User has selected One Touch Settings.
 */
class OneTouchSettingsSelectedEvent : AppEvent()
