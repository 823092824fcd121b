/*
 * Mutable record of one saved item: its service, kind, identifiers, artwork link and track count,
 * which defaults to 0.
 */
package com.garnelix.ue.boom.core.onetouch.common.model

import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType

data class Preset(
    var name: String,
    var serviceType: MusicServiceType,
    var imageURL: String,
    var id: String,
    var type: PresetType,
    var uri: String,
    var tracksCount: Int = 0
)
