/*
 * Lists the kinds of RAM notification, each pairing a title string resource with a message string
 * resource. StayInControl and StayInControlNewSpeaker share both resources. NotificationWorker
 * stores these by position, so reordering entries changes which type a stored index points to.
 */
package com.garnelix.ue.howhigh.manager.ram

import com.garnelix.ue.howhigh.R

enum class NotificationType(val titleResId: Int, val messageResId: Int) {
    StayInControl(R.string.ram_notification_title, R.string.ram_notification_stay_in_control),
    StayInControlNewSpeaker(
        R.string.ram_notification_title,
        R.string.ram_notification_stay_in_control
    ),
    MaximizeBatteryWithQuestion(
        R.string.ram_notification_title,
        R.string.ram_notification_maximize_battery_with_question
    ),
    MaximizeBattery(R.string.ram_notification_title, R.string.ram_notification_maximize_battery),
}
