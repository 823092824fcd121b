/*
 * Fills a Centurion set request that mounts a partition with Acknowledge as the expected result,
 * packing the two Int arguments into a payload in order, partition first.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.utils.DataPacker

/**
 *  Request the speaker to mount a [partition] with the given [priority].
 */
internal class MountPartitionRequest(
    private val partition: Int,
    private val priority: Int
) : (CenturionSetRequestDSL) -> Unit {
    override fun invoke(request: CenturionSetRequestDSL) {
        request.command = CenturionCommand.MountPartition
        request.result = CenturionCommand.Acknowledge
        // toByte keeps only the low eight bits, so a partition or priority of 256 packs as 0 and
        // 255 packs as -1.
        request.data = DataPacker()
            .add(partition.toByte())
            .add(priority.toByte())
            .build()
    }
}
