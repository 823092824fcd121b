/*
 * Read block for the custom EQ table. Unlike the connected device name request, it sets no request
 * data and no response check rule.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.eq.EQProfile
import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand

/**
 * Custom EQ get request: QueryEQTable out, ReturnEQTable back, cached with customEQCacheConfig.
 */
internal val customEQRequest: CenturionGetRequestDSL<EQProfile>.() -> Unit by lazy {
    {
        command = CenturionCommand.QueryEQTable
        result = CenturionCommand.ReturnEQTable
        parser = customEQParser
        cache(customEQCacheConfig)
    }
}
