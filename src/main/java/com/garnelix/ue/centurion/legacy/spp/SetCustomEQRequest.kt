/*
 * Builds a SetEQTable request that expects Acknowledge. Its data is the profile's getBands()
 * result, used directly without a DataPacker, and it queues a CustomEQCacheUpdate holding the
 * whole profile.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.eq.EQProfile
import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand

internal class SetCustomEQRequest(private val `val`: EQProfile) :
    (CenturionSetRequestDSL) -> Unit {
    override fun invoke(execute: CenturionSetRequestDSL) {
        with(execute) {
            command = CenturionCommand.SetEQTable
            result = CenturionCommand.Acknowledge
            data = `val`.getBands()
            updateCache(CustomEQCacheUpdate(`val`))
        }
    }
}
