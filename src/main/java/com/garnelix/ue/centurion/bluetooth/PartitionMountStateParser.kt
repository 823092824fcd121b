/*
 * Returns the payload's first short read as unsigned, giving an Int from 0 to 65535.
 */
package com.garnelix.ue.centurion.bluetooth

import com.garnelix.ue.centurion.ultis.DataUnpacker
import unsigned.toUInt

internal object PartitionMountStateParser : (ByteArray) -> Int {
    override fun invoke(bytes: ByteArray): Int {
        return DataUnpacker(bytes).getShort().toUInt()
    }
}
