/*
 * Builds a SourceControl set request that switches the device to a given ChannelSource. In the
 * same invocation it registers an ActiveSourceCacheUpdate for that source.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.ChannelSource
import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

/**
 * SetActiveSource selects the active input source and stores it in the cache.
 *
 * @param source the ChannelSource to set active
 */
class SetActiveSourceRequest(private val source: ChannelSource) : (CPPSetRequestDSL) -> Unit {
    /**
     * The source code is sent as one byte.
     */
    override fun invoke(dsl: CPPSetRequestDSL) {
        dsl.feature = Features.SourceControl
        dsl.function = Features.SourceControl.Functions.SetActiveSource
        // toByte keeps only the low 8 bits of the source code, so a code of 0x101 would be sent as
        // 0x01.
        dsl.data = CPPDataPacker()
            .add(source.code.toByte())
            .build()
        // This cache update is declared together with the request, so the cached source matches
        // what was just sent.
        dsl.updateCache(
            ActiveSourceCacheUpdate(source)
        )
    }
}
