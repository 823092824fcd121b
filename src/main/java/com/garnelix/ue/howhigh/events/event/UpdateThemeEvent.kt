/*
 * An AppEvent with no data, which signals only by its type.
 */
package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

class UpdateThemeEvent : AppEvent()
