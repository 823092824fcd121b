/*
 * Returns the log reply payload unchanged, as raw bytes.
 */
package com.garnelix.ue.centurion.cpp.device

internal object LogParser : (ByteArray) -> ByteArray {
	override fun invoke(payload: ByteArray) = payload
}
