/*
 * Posts voice-request notifications straight to CenturionEventBus and drops any that arrive within
 * one second of the last accepted one.
 */
package com.garnelix.ue.centurion.notification

import com.garnelix.ue.centurion.CenturionEventBus
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.bluetooth.centurion.CenturionCommand
import com.garnelix.ue.centurion.events.notifications.VoiceRequestEvent
import com.garnelix.ue.centurion.log.CLog
import com.garnelix.ue.centurion.ultis.getTAG

class VoiceRequestNotificator(device: Device) : CenturionNotificator<VoiceRequestEvent>(device,
        CenturionCommand.VoiceNotification.code,
        { dev, data -> VoiceRequestEvent(dev, data) }
) {
    private var lastReceivedTime: Long = 0
    private val COMMAND_INTERVAL = 1000L

    override fun onNotificationReceived(notification: VoiceRequestEvent) {
        // Example: one accepted at 5000 ms; a call at 5600 gives 600 < 1000 and is dropped without
        // moving lastReceivedTime; a call at 6000 gives exactly 1000 and is posted.
        if ((System.currentTimeMillis() - lastReceivedTime) < COMMAND_INTERVAL) {
            CLog.w(getTAG(this), "Voice voiceCommand frequency is too high. Ignore!")
            return
        }

        lastReceivedTime = System.currentTimeMillis()
        CenturionEventBus.post(notification)
    }
}
