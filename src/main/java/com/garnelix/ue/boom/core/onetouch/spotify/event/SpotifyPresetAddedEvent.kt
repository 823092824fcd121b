/*
 * Event object that carries the newly added preset and holds no logic.
 */
package com.garnelix.ue.boom.core.onetouch.spotify.event

import com.garnelix.ue.boom.core.onetouch.common.model.Preset

class SpotifyPresetAddedEvent(val preset: Preset)
