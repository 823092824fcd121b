/*
 * An AppEvent marking a music search as complete, built from an optional music service type.
 */
package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.howhigh.events.AppEvent

class MusicSearchCompleteEvent(musicService: MusicServiceType?) : AppEvent()
