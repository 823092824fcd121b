/*
 * Configures a get request for the FeatureSet feature count, parsed into an Int by
 * FeatureCountParser.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

internal object FeatureCountBlock : (CPPGetRequestDSL<Int>) -> Unit {

    override fun invoke(request: CPPGetRequestDSL<Int>) {
        request.feature = Features.FeatureSet
        request.function = Features.FeatureSet.Functions.GET_FEATURE_COUNT
        request.parser = FeatureCountParser
        // Attaches FeatureCountCacheBlock, which describes a permanent cache entry named
        // GET_FEATURE_COUNT.
        request.cache(FeatureCountCacheBlock)
    }
}
