package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

/**
 * Requests the MainActivity to be finished properly.
 */
class FinishActivityEvent : AppEvent()
