/*
 * Decodes the partition check reply by handing the unpacker's byte array to the PartitionTable
 * constructor.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.devicedata.PartitionTable
import com.garnelix.ue.centurion.legacy.utils.DataUnpacker

internal object GetPartitionStateParser : (DataUnpacker) -> PartitionTable {

    override fun invoke(it: DataUnpacker) = PartitionTable(it.byteArray)
}
