/*
 * Reads the serial number with DataUnpacker.getString and returns it unchanged.
 */
package com.garnelix.ue.centurion.bluetooth

import com.garnelix.ue.centurion.ultis.DataUnpacker

internal object SerialNumberParser : (ByteArray) -> String {
    override fun invoke(bytes: ByteArray): String = DataUnpacker(bytes).getString()
}
