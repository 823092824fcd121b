/*
 * Emits a VoiceRequestEvent for VoiceNotification messages and logs a warning when two arrive
 * closer together than COMMAND_INTERVAL.
 */
package com.garnelix.ue.centurion.legacy.notification

import com.garnelix.ue.centurion.legacy.events.notifications.VoiceRequestEvent
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import timber.log.Timber

class VoiceRequestNotificator : EmitNotificator<VoiceRequestEvent>(
        CenturionCommand.VoiceNotification.code,
        { VoiceRequestEvent(it) }
) {
    private var lastReceivedTime = 0L
    private final val COMMAND_INTERVAL = 1000L

    override fun onNotificationReceived(notification: VoiceRequestEvent) {
        // lastReceivedTime starts at 0, so the first call never warns. It is reset on every call,
        // so arrivals at t, t+600 and t+1300 ms warn twice.
        if (System.currentTimeMillis() - lastReceivedTime < COMMAND_INTERVAL) {
            Timber.w("Voice voiceCommand frequency is too high. Ignore!")
        }
        lastReceivedTime = System.currentTimeMillis()
        super.onNotificationReceived(notification)
    }
}
