package com.garnelix.ue.boom.core.onetouch.spotify.model

import com.spotify.protocol.types.PlayerRestrictions

/**
 * The playback restrictions Spotify reported last, with the ones before them (null at first).
 */
class PlayerRestrictionsChange(val previous: PlayerRestrictions?, val current: PlayerRestrictions)
