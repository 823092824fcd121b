package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

/**
 * User has selected Party Up Settings
 */
class PartyUpSettingsSelectedEvent : AppEvent()
