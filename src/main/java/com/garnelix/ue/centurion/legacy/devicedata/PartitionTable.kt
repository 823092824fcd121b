/*
 * Holds a list of Partition entries, which are either supplied directly or parsed from a payload
 * by the secondary constructor through DataUnpacker, and toString prints one line per entry.
 */
package com.garnelix.ue.centurion.legacy.devicedata

import com.garnelix.ue.centurion.legacy.utils.DataUnpacker
import unsigned.toUInt

/**
 * Partition table.
 */
class PartitionTable(val partitions: MutableList<Partition> = mutableListOf()) {

    /**
     * Parses the partition table from a payload.
     */
    constructor(payload: ByteArray) : this() {
        val du = DataUnpacker(payload)
        du.skip(1) // skip the leading byte
        val count = du.int
        for(i in 0 until count) {
            partitions.add(Partition(du.triplet, du.byte.toUInt()))
        }
    }


    override fun toString(): String {
        return StringBuilder().apply {
            append("[Partition count: ${partitions.size}\n")
            for(i in partitions.indices) {
                append(" Partition $i size:${partitions[i].size} type:${partitions[i].type}\n")
            }
            // The header line always ends with a newline, so even an empty table has a character
            // for this call to remove.
            deleteCharAt(this.length - 1) // remove last "\n"
            append("]")
        }.toString()
    }


}
