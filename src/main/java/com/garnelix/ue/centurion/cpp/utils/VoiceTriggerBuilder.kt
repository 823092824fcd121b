/*
 * A singleton function object that turns paydata bytes into a VoiceTriggerNotification by
 * delegating to buildFromPaydata.
 */
package com.garnelix.ue.centurion.cpp.utils

import com.garnelix.ue.centurion.cpp.notificate.notification.VoiceTriggerNotification

internal object VoiceTriggerBuilder : (ByteArray) -> VoiceTriggerNotification {
    override operator fun invoke(paydata: ByteArray): VoiceTriggerNotification =
        VoiceTriggerNotification.buildFromPaydata(paydata)
}
