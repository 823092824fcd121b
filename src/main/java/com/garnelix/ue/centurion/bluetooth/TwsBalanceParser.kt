/*
 * Returns the payload's first byte as a signed Byte with no conversion.
 */
package com.garnelix.ue.centurion.bluetooth

import com.garnelix.ue.centurion.ultis.DataUnpacker

internal object TwsBalanceParser : (ByteArray) -> Byte {

    override fun invoke(bytes: ByteArray): Byte = DataUnpacker(bytes).getByte()
}
