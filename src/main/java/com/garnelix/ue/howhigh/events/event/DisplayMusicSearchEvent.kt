/*
 * Requests music search for one MusicServiceType, with or without a back stack entry.
 */
package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.howhigh.events.AppEvent

class DisplayMusicSearchEvent(val service: MusicServiceType, val withBackStack: Boolean): AppEvent()
