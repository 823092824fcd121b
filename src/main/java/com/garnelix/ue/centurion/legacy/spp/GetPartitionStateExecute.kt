/*
 * Configures a partition check request: sends CheckPartitionState, expects
 * ReturnCheckPartitionState and wraps the reply in a PartitionTable via GetPartitionStateParser;
 * no cache options are set.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.devicedata.PartitionTable
import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand

internal object GetPartitionStateExecute : (CenturionGetRequestDSL<PartitionTable>) -> Unit {

    override fun invoke(dsl: CenturionGetRequestDSL<PartitionTable>) {
        with(dsl) {
            this.command = CenturionCommand.CheckPartitionState
            this.result = CenturionCommand.ReturnCheckPartitionState
            this.parser = GetPartitionStateParser
        }
    }
}
