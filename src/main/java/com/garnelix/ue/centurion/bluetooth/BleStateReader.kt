/*
 * Reads the first value of a response as a Boolean BLE state.
 */
package com.garnelix.ue.centurion.bluetooth

import com.garnelix.ue.centurion.ultis.DataUnpacker

/**
 * @suppress
 */
internal object BleStateReader : (ByteArray) -> Boolean {
    override fun invoke(bytes: ByteArray): Boolean = DataUnpacker(bytes).getBoolean()
}
