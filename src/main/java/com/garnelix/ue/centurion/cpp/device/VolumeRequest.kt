package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

/**
 * Builds the request to obtain volume level from the device
 */
object VolumeRequest : (CPPGetRequestDSL<Int>) -> Unit {
    override fun invoke(request: CPPGetRequestDSL<Int>) {
        request.feature = Features.VolumeSet
        // The volume is widened to Int from a byte parcel by VolumeParser.
        request.function = Features.VolumeSet.Functions.GET_VOLUME_LEVEL
        request.parser = VolumeParser
    }
}
