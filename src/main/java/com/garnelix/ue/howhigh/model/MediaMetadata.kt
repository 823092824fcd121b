/*
 * Mutable holder for one track's id, title, artist, image URL, and position within its list.
 */
package com.garnelix.ue.howhigh.model

data class MediaMetadata(
        var id: String, var title: String, var artist: String, var imageURL: String, var trackNumber: Int, var trackCount: Int
)
