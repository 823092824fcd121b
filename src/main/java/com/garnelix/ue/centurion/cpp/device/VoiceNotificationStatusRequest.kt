/*
 * Fills a get request with the HeadsetMisc feature and the voice notification status function. The
 * reply payload goes to VoiceNotificationStatusParser, which returns a Boolean.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

/**
 * Builds the request to identify if voice notifications are enabled
 */
object VoiceNotificationStatusRequest : (CPPGetRequestDSL<Boolean>) -> Unit {
    override fun invoke(request: CPPGetRequestDSL<Boolean>) {
        request.feature = Features.HeadsetMisc
        request.function = Features.HeadsetMisc.Functions.GET_VOICE_NOTIFICATION_STATUS
        request.parser = VoiceNotificationStatusParser
    }
}
