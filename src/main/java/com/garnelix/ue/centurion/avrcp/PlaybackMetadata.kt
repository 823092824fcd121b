/*
 * Holds a metadata result for a target; the result string itself is read-only.
 */
package com.garnelix.ue.centurion.avrcp

import com.garnelix.ue.centurion.utils.MAC

class PlaybackMetadata(
    var target: MAC,
    var type: PlaybackMetadataType,
    val result: String
)
