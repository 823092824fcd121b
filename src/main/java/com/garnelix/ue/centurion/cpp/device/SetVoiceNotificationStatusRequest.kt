package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

/**
 * Creates a request for setting voice notification status
 *
 * @param on the state of notifications to set (on for enabled and off to disabled)
 */
internal class SetVoiceNotificationStatusRequest(private val on: Boolean) : ((CPPSetRequestDSL) -> Unit) {
    override fun invoke(dsl: CPPSetRequestDSL) {
        dsl.feature = Features.HeadsetMisc
        dsl.function = Features.HeadsetMisc.Functions.SET_VOICE_NOTIFICATION_ENABLED
        // The notification state is packed as a single Boolean, so true enables voice
        // notifications and false disables them.
        dsl.data = CPPDataPacker().add(on).build()
    }
}
