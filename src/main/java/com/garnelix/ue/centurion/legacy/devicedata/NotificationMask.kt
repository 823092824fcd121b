/*
 * Names a single notification mask, whose code is 1.
 */
package com.garnelix.ue.centurion.legacy.devicedata

/**
 * Notification mask.
 */
enum class NotificationMask(val code: Int) {

    TRACK_LENGTH_NOTIFICATION_MASK(1)
}
