/*
 * Requests the music services screen, with or without a back stack.
 */
package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

class DisplayMusicServicesEvent(val withBackStack: Boolean): AppEvent()
