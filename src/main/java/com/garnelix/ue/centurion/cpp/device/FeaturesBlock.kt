/*
 * Configures a FeatureSet GET_FEATURE_ID request that lists features starting at a given index,
 * with FeaturesParser producing a List of FeatureInfo.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.FeatureInfo
import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

internal class FeaturesBlock(private val startIndex: Int)
    : (CPPGetRequestDSL<List<FeatureInfo>>) -> Unit {

    override fun invoke(request: CPPGetRequestDSL<List<FeatureInfo>>) {
        request.feature = Features.FeatureSet
        request.function = Features.FeatureSet.Functions.GET_FEATURE_ID
        // The start index is the only request data, and it is packed as a single unsigned byte.
        request.data = CPPDataPacker().addUnsignedByte(startIndex).build()
        request.parser = FeaturesParser
    }
}
