/*
 * Reads one short and widens it unsigned to an Int, so a short of -1 becomes 65535.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.utils.DataUnpacker
import unsigned.toUInt

@Suppress("EXPERIMENTAL_API_USAGE")
internal object GetPartitionMountStateParser : (DataUnpacker) -> Int {

    override fun invoke(it: DataUnpacker) = it.short.toUInt()
}
