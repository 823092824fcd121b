/*
 * Adds no fields to AppEvent; its type alone identifies the event.
 */
package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

class DisplayPowerOnFailedGoSettingsEvent: AppEvent()
