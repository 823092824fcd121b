/*
 * Builds a Partition from the unpacker's triplet, then one byte widened unsigned; the arguments
 * are read left to right.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.devicedata.Partition
import com.garnelix.ue.centurion.legacy.utils.DataUnpacker
import unsigned.toUInt

@Suppress("EXPERIMENTAL_API_USAGE")
internal object GetPartitionFiveParser : (DataUnpacker) -> Partition {

    override fun invoke(it: DataUnpacker) = Partition(it.triplet, it.byte.toUInt())
}
