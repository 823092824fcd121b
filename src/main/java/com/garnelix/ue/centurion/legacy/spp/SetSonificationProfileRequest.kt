/*
 * Builds a Centurion set request that changes the sonification profile. The profile's code becomes
 * the payload, with SetSonfication as the command and Acknowledge as the result. The request also
 * registers SetSonificationProfileCacheUpdate for the same profile.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.devicedata.SonificationProfile
import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.utils.DataPacker

/**
 * Set the sonification profile
 */
internal class SetSonificationProfileRequest(
    private val profile: SonificationProfile
) : (CenturionSetRequestDSL) -> Unit {
    override fun invoke(
        execute: CenturionSetRequestDSL
    ) {
        with(execute) {
            command =
                CenturionCommand.SetSonfication
            result =
                CenturionCommand.Acknowledge
            data =
                DataPacker()
                    .add(
                        profile.code
                    )
                    .build()
            // The cache update and the payload both come from the same profile.
            updateCache(
                SetSonificationProfileCacheUpdate(
                    profile
                )
            )
        }
    }
}
