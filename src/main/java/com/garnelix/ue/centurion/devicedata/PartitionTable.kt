/*
 * Parses a partition table payload into a list of size and type entries, and prints that list as
 * text.
 */
package com.garnelix.ue.centurion.devicedata

import com.garnelix.ue.centurion.ultis.DataUnpacker

import unsigned.toUInt

/**
 * \brief Partition table entity
 */
class PartitionTable(val partitions: MutableList<Partition> = arrayListOf()) {

    override fun toString(): String {
        return StringBuilder().apply {
            append("[Partition count: ")
            append(partitions.size.toString())
            append("\n")

            for (i in 0 until partitions.size) {
                append(" Partition ")
                append(i.toString())
                append(" size:")
                append(partitions[i].size)
                append(" type:")
                append(partitions[i].type)
                append("\n")
            }

            // Drops the last newline so the bracket follows the final entry, e.g. one partition of
            // size 4096 and type 3 ends "Partition 0 size:4096 type:3]".
            deleteCharAt(this.length-1)
            append("]")
        }.toString()
    }


    constructor(payload: ByteArray) : this() {
        val unpacker = DataUnpacker(payload)

        // The first payload byte is not used.
        unpacker.skip(1)

        // The count comes first; each entry is read with getTriplet for the size, then one byte
        // for the type, in that order because Kotlin evaluates arguments left to right.
        repeat(unpacker.getInt()) {
            partitions.add(Partition(unpacker.getTriplet(), unpacker.getByte().toUInt()))
        }
    }
}
