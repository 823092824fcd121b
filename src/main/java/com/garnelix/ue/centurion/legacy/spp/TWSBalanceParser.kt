/*
 * Decodes a TWS balance reply by reading one byte from the unpacker.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.utils.DataUnpacker

internal object TWSBalanceParser : (DataUnpacker) -> Byte {
    override fun invoke(it: DataUnpacker) = it.byte
}
