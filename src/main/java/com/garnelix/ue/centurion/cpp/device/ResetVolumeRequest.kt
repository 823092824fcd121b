/*
 * A shared, stateless set request that asks the ApolloBroadcaster feature to reset the volume. It
 * carries no payload, so every call sends exactly the same request.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

/**
 * This method can be used by any speaker including the receiving side of UP.
 * It directly sets the gain to 0db
 */
object ResetVolumeRequest :
    (CPPSetRequestDSL) -> Unit {
    /**
     * This sends no payload; the reset targets the ApolloBroadcaster feature whichever device
     * receives it.
     */
    override fun invoke(dsl: CPPSetRequestDSL) {
        dsl.feature = Features.ApolloBroadcaster
        dsl.function = Features.ApolloBroadcaster.Functions.RESET_VOLUME
    }
}
