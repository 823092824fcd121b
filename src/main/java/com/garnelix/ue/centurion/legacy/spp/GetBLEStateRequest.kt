/*
 * Declares the BLE state query, which is decoded as a boolean by BLEStateParser and cached with
 * the BLEStateCache settings.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand

internal val GetBLEStateRequest: CenturionGetRequestDSL<Boolean>.() -> Unit = {
    command = CenturionCommand.QueryBLEState
    result = CenturionCommand.ReturnBLEState
    parser = BLEStateParser
    cache(BLEStateCache)
}
