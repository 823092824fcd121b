/*
 * Groups tracks with their track point URIs and summarizes them.
 */
package com.garnelix.ue.boom.core.onetouch.amazon.model

class TrackContainer(
    val tracks: List<AZTrack> = emptyList(),
    val currentTrackPointUri: String = "",
    var nextTrackPointUri: String? = null
) {
    val isPlayable: Boolean
        get() = tracks.any { it.audio != null }

    /**
     * An empty list counts as all explicit.
     */
    val allSongsAreExplicit: Boolean
        get() = tracks.all { it.isExplicit }
}
