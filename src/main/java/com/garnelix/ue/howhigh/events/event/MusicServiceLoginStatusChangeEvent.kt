/*
 * Event pairing a onetouch.common MusicServiceType with its new logged-in state.
 */
package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType

class MusicServiceLoginStatusChangeEvent(
    val service: MusicServiceType,
    val loggedIn: Boolean
)
