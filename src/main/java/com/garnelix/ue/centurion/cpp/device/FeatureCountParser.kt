/*
 * Reads one unsigned byte from the payload with DataUnpacker and returns it as an Int.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.utils.DataUnpacker

internal object FeatureCountParser : (ByteArray) -> Int {

    override fun invoke(payload: ByteArray) =
            DataUnpacker(payload).unsignedByte.toInt()
}
