/*
 * Group of presets with a sort position, named by a string resource unless customName is set.
 */
package com.garnelix.ue.boom.core.onetouch.common.model

import android.content.Context

class MusicCategory(
    private val name: Int, val position: Int,
    val presets: List<PresetItem>
) {

    constructor(type: MusicCategoryType, playlists: List<PresetItem>)
            : this(type.nameResId, type.position, playlists)

    fun getName(context: Context): String {
        // Checking isInitialized avoids the exception thrown when an unset lateinit is read.
        return if (this::customName.isInitialized) customName else context.getString(name)
    }

    lateinit var customName: String
}
