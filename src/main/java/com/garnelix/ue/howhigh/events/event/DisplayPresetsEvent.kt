/*
 * Requests the presets screen, with or without a back stack.
 */
package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

class DisplayPresetsEvent(val withBackStack: Boolean): AppEvent()
