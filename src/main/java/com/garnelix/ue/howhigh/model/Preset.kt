/*
 * Holds a preset's service, ids, artwork URL, type and track count.
 */
package com.garnelix.ue.howhigh.model

data class Preset(
    var name: String,
    var service: MusicServiceType,
    var imageURL: String,
    var id: String,
    var type: PresetType,
    var uri: String,
    var tracksCount: Int = 0
)
