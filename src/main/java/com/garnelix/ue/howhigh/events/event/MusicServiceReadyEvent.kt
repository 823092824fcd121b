package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.model.MusicServiceType

/**
 * Posted when the given music service is ready for use.
 */
class MusicServiceReadyEvent(val service: MusicServiceType)
