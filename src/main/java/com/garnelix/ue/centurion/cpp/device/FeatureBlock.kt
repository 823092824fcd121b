/*
 * Builds a get request on the Root feature's GET_FEATURE function for one feature id, with
 * FeatureParser turning the reply into a FeatureInfo.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.FeatureInfo
import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

internal class FeatureBlock(private val featureId: Int)
    : (CPPGetRequestDSL<FeatureInfo>) -> Unit {

    override fun invoke(request: CPPGetRequestDSL<FeatureInfo>) {
        request.feature = Features.Root
        request.function = Features.Root.Functions.GET_FEATURE
        // The id is narrowed with toShort, so only its low 16 bits are packed; for example, 65536
        // packs as 0.
        request.data = CPPDataPacker().add(featureId.toShort()).build()
        request.parser = FeatureParser
    }
}
