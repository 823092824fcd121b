/*
 * Groups presets under a name; the secondary constructor resolves a MusicCategoryType's localized
 * name through App.instance.
 */
package com.garnelix.ue.howhigh.model

import com.garnelix.ue.howhigh.App

class MusicCategory(val name: String, val position: Int, val presets: List<PresetItem>) {
    constructor(type: MusicCategoryType, playlists: List<PresetItem>) : this(App.instance.getString(type.nameResId), type.position, playlists)
}
