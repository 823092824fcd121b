/*
 * Returns the first byte as an unsigned Int from 0 to 255, so 0xFF gives 255.
 */
package com.garnelix.ue.centurion.bluetooth

import com.garnelix.ue.centurion.ultis.DataUnpacker
import unsigned.toUInt

internal object VolumeParser : (ByteArray) -> Int {

    override fun invoke(bytes: ByteArray): Int = DataUnpacker(bytes).getByte().toUInt()
}
