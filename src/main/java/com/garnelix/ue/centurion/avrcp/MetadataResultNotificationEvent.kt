/*
 * Holds one metadata value of a given type for a target address as an INotification; toString
 * shows the type by its enum name.
 */
package com.garnelix.ue.centurion.avrcp

import com.garnelix.ue.centurion.notificate.INotification
import com.garnelix.ue.centurion.utils.MAC

data class MetadataResultNotificationEvent(
    var target: MAC,
    var metadataType: PlaybackMetadataType,
    var value: String
) : INotification {
    override fun toString(): String {
        return "[Metadata event: target=$target; type=${metadataType.name}; value=$value]"
    }
}
