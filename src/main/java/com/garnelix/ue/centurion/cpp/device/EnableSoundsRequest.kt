/*
 * Builds an earcon enable-sound set request whose payload is the packed boolean. It also attaches
 * an EnableSoundsCacheUpdate with the same flag, so the cached earcon value matches what was sent.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

internal class EnableSoundsRequest(private val enable: Boolean) : (CPPSetRequestDSL) -> Unit {
    override fun invoke(execute: CPPSetRequestDSL) {
        execute.feature = Features.Earcon
        execute.function = Features.Earcon.Functions.ENABLE_SOUND
        execute.data = CPPDataPacker().add(enable).build()
        execute.updateCache(
            EnableSoundsCacheUpdate(
                enable = enable
            )
        )
    }
}
