/*
 * Passes an active-music-service change event only when it names a service, filtering out events
 * whose service is null.
 */
package com.garnelix.ue.howhigh

import com.garnelix.ue.boom.core.onetouch.common.event.ActiveMusicServiceChangedEvent

object ServiceAvailableFilter : (ActiveMusicServiceChangedEvent) -> Boolean {
    override fun invoke(it: ActiveMusicServiceChangedEvent) = it.service != null
}
