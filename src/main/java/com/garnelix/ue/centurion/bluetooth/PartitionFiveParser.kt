/*
 * Builds a Partition from a triplet and then one unsigned byte; Kotlin evaluates arguments left to
 * right, so the triplet is read first.
 */
package com.garnelix.ue.centurion.bluetooth

import com.garnelix.ue.centurion.devicedata.Partition
import com.garnelix.ue.centurion.ultis.DataUnpacker
import unsigned.toUInt

internal object PartitionFiveParser : (ByteArray) -> Partition {
    override fun invoke(bytes: ByteArray): Partition = DataUnpacker(bytes).run {
        Partition(getTriplet(), getByte().toUInt())
    }
}
