package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

/**
 * Request to display Spotify content for the optional URI.
 */
class DisplaySpotifyContentEvent(
    val uri: String? = null
) : AppEvent()
