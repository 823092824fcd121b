/*
 * Cache settings that GetBLEStateRequest applies; the name matches that request's ReturnBLEState
 * result command, and the type is Short.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.cache.CacheType
import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL

internal val BLEStateCache: CenturionGetRequestDSL.CacheDSL.() -> Unit = {
    update = true
    check = true
    name = "ReturnBLEState"
    type = CacheType.Short
}
