/*
 * A shared, stateless set request on the WASP feature that resets the volume offset. It has no
 * fields and no data, so every invocation fills the DSL the same way.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

/**
 * Resets the background volume to the default
 * preset at time of boot
 */
object ResetWaspVolumeOffsetRequest :
    (CPPSetRequestDSL) -> Unit {
    /**
     * This sends no payload, so the volume offset returns to its boot-time preset rather than to a
     * caller-chosen value.
     */
    override fun invoke(dsl: CPPSetRequestDSL) {
        dsl.feature = Features.WASP
        dsl.function = Features.WASP.Functions.RESET_VOLUME_OFFSET
    }
}
