package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker

/**
 * The return type is nullable, but this path always produces a value.
 */
internal object OutdoorModeParser : (ByteArray) -> Boolean? {
	override fun invoke(payload: ByteArray): Boolean? {
		// The flag in the payload is the inverse of the outdoor mode state
		return CPPDataUnpacker(payload).boolean.not()
	}
}
