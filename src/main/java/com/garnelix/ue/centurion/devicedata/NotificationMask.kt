/*
 * Notification mask codes; only track length is defined, with bit value 1.
 */
package com.garnelix.ue.centurion.devicedata

enum class NotificationMask (val code: Int) {
    TRACK_LENGTH_NOTIFICATION_MASK(1)
}
