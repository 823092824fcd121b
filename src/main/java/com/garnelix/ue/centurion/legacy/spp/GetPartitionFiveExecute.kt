/*
 * Configures a get request for partition five info: sends QueryPartitionFiveInfo, expects
 * ReturnPartitionFiveInfo and builds a Partition with GetPartitionFiveParser; no cache options are
 * set.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.devicedata.Partition
import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand

internal object GetPartitionFiveExecute : (CenturionGetRequestDSL<Partition>) -> Unit {

    override fun invoke(dsl: CenturionGetRequestDSL<Partition>) {
        with(dsl) {
            this.command = CenturionCommand.QueryPartitionFiveInfo
            this.result = CenturionCommand.ReturnPartitionFiveInfo
            this.parser = GetPartitionFiveParser
        }
    }
}
