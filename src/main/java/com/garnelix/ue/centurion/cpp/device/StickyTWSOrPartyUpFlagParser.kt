/*
 * Reads the first boolean field of a response payload through CPPDataUnpacker.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker

object StickyTWSOrPartyUpFlagParser : (ByteArray) -> Boolean {
    override fun invoke(it: ByteArray): Boolean =
        with(CPPDataUnpacker(it)) {
            boolean
        }
}
