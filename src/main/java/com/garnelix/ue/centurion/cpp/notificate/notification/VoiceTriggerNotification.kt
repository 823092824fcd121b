/*
 * Builds a voice-trigger notification from the first payload byte, which
 * VoiceTriggerMethod.fromCode maps to a method.
 */
package com.garnelix.ue.centurion.cpp.notificate.notification

import com.garnelix.ue.centurion.cpp.device.VoiceTriggerMethod
import com.garnelix.ue.centurion.notificate.INotification

class VoiceTriggerNotification(val triggerMethod: VoiceTriggerMethod) : INotification {
    companion object {
        fun buildFromPaydata(paydata: ByteArray): VoiceTriggerNotification{
            // An empty payload throws ArrayIndexOutOfBoundsException here; bytes after the first
            // are ignored.
            return VoiceTriggerNotification(VoiceTriggerMethod.fromCode(paydata[0]))
        }
    }
}
