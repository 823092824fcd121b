/*
 * Defines the get request for the audio active device, whose reply AudioActiveDeviceParser turns
 * into a MAC.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.utils.MAC

internal object AudioActiveDeviceRequest: (CPPGetRequestDSL<MAC>) -> Unit {
    override fun invoke(execute: CPPGetRequestDSL<MAC>) = execute.run {
        feature = Features.HeadsetBtConnInfo
        function = Features.HeadsetBtConnInfo.Functions.GET_AUDIO_ACTIVE_DEVICE
        parser = AudioActiveDeviceParser
    }

}
