/*
 * Event payload naming a single onetouch.common MusicServiceType that is now ready.
 */
package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType

class MusicServiceReadyEvent(val service: MusicServiceType)
