/*
 * Configures an Earcon GET_EARCON_STATE request, whose reply EnableSoundsParser turns into a
 * Boolean.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

internal object GetEnableSoundsBlock : (CPPGetRequestDSL<Boolean>) -> Unit {

    override fun invoke(request: CPPGetRequestDSL<Boolean>) {
        request.feature = Features.Earcon
        request.function = Features.Earcon.Functions.GET_EARCON_STATE
        request.parser = EnableSoundsParser
        // Caches the result under the key and type of CacheProperty.EARCON, as set by
        // EnableSoundsCacheBlock.
        request.cache(EnableSoundsCacheBlock)
    }
}
