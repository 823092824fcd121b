/*
 * Event payload holding a nullable service from the howhigh.model MusicServiceType.
 */
package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.model.MusicServiceType

class ActiveMusicServiceChangedEvent(val service: MusicServiceType?)
