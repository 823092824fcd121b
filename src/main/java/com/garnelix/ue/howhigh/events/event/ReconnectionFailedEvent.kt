package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

/**
 * Reconnection to (a) device failed.
 */
class ReconnectionFailedEvent : AppEvent()
