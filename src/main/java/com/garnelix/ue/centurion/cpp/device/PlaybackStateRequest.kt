/*
 * Configures a get request for the AVRCP playback state, whose reply PlaybackInfoParser turns into
 * a PlaybackInfo.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.avrcp.PlaybackInfo
import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

/**
 * Get the Playback Info
 */
internal class PlaybackStateRequest(private val enablePlaybackNotification: Boolean) :
    (CPPGetRequestDSL<PlaybackInfo>) -> Unit {

    override fun invoke(dsl: CPPGetRequestDSL<PlaybackInfo>) {
        dsl.feature = Features.AVRCPControls
        dsl.function = Features.AVRCPControls.Functions.GET_PLAYBACK_STATE
        // The request body carries just the enablePlaybackNotification flag, packed as a boolean.
        dsl.data = CPPDataPacker().add(enablePlaybackNotification).build()

        dsl.parser = PlaybackInfoParser
    }
}
