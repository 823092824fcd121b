/*
 * Reads the first byte of a balance response payload through CPPDataUnpacker and returns it
 * unchanged.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker

object TWSBalanceParser : (ByteArray) -> Byte {
    override fun invoke(payload: ByteArray): Byte =
        with(CPPDataUnpacker(payload)) {
            byte
        }

}
