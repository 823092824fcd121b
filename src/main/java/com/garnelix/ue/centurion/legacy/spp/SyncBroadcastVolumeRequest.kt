/*
 * Builds a Centurion set request that syncs the broadcast volume. It sets only the
 * SetBroadcastSyncVolume command and the Acknowledge result, with no payload.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand

/**
 * Sync the broadcast volume
 */
internal object SyncBroadcastVolumeRequest :
    (CenturionSetRequestDSL) -> Unit {
    override fun invoke(
        execute: CenturionSetRequestDSL
    ) {
        with(execute) {
            command =
                CenturionCommand.SetBroadcastSyncVolume
            result =
                CenturionCommand.Acknowledge
        }
    }
}
