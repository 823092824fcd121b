/*
 * Passes the whole payload, unread, to the PartitionTable constructor.
 */
package com.garnelix.ue.centurion.bluetooth

import com.garnelix.ue.centurion.devicedata.PartitionTable

internal object PartitionStateParser : (ByteArray) -> PartitionTable {
    override fun invoke(bytes: ByteArray): PartitionTable = PartitionTable(bytes)
}
