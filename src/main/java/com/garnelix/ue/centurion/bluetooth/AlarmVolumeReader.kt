package com.garnelix.ue.centurion.bluetooth

import com.garnelix.ue.centurion.ultis.DataUnpacker

/**
 * @suppress
 */
internal object AlarmVolumeReader : (ByteArray) -> Int {
    // The volume is the unsigned byte after the first one.
    override fun invoke(bytes: ByteArray): Int = DataUnpacker(bytes).skip(1).getUByte().toInt()
}
