/*
 * Configures the sonification profile get request: QuerySonfication is sent, ReturnSonfication is
 * the reply expected, SonificationProfileParser turns its byte into a profile, and
 * SonificationProfileCache sets the caching.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.devicedata.SonificationProfile
import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand

internal object SonificationProfileRequest : (CenturionGetRequestDSL<SonificationProfile>) -> Unit {

    override fun invoke(execute: CenturionGetRequestDSL<SonificationProfile>): Unit = with(execute) {
        command = CenturionCommand.QuerySonfication
        result = CenturionCommand.ReturnSonfication
        parser = SonificationProfileParser
        cache(SonificationProfileCache)
    }
}
