/*
 * Event carrying the newly active music service, which may be null.
 */
package com.garnelix.ue.boom.core.onetouch.common.event

import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType

class ActiveMusicServiceChangedEvent(val service: MusicServiceType?)
