/*
 * Configures a get request for the partition mount state: sends GetPartitionMountState, expects
 * ReturnPartitionMountState and decodes it with GetPartitionMountStateParser, with no cache
 * options.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand

internal object GetPartitionMountStateExecute : (CenturionGetRequestDSL<Int>) -> Unit {

    override fun invoke(dsl: CenturionGetRequestDSL<Int>) {
        with(dsl) {
            this.command = CenturionCommand.GetPartitionMountState
            this.result = CenturionCommand.ReturnPartitionMountState
            this.parser = GetPartitionMountStateParser
        }
    }
}
