/*
 * Reads a Boolean from a response payload through CPPDataUnpacker's boolean accessor.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker

object XupPromiscuousModeParser : (ByteArray) -> Boolean {
    override fun invoke(payload: ByteArray) = CPPDataUnpacker(payload).boolean
}
