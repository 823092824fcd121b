/*
 * Mutable track description with duration, artwork link and position in a list; skipping is
 * allowed unless skipEnabled is set false.
 */
package com.garnelix.ue.boom.core.onetouch.common.model

data class MediaMetadata(
    var id: String,
    var title: String,
    var artist: String,
    var trackDuration: Long,
    var imageURL: String,
    var trackNumber: Int,
    var trackCount: Int,
    var skipEnabled: Boolean = true
) {
    companion object {
        const val METADATA_KEY_CAN_SKIP = "metadata_skip_enabled"
    }
}
