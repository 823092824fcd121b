/*
 * No-payload event requesting that the music service selection be shown.
 */
package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

class DisplaySelectMusicServicesEvent: AppEvent()
