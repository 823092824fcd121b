/*
 * An AppEvent with no data that signals that the presets were closed.
 */
package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

class PresetsClosedEvent : AppEvent()
