/*
 * Builds a MAC value straight from the whole reply payload.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.utils.MAC

internal object MacParser : ((ByteArray) -> MAC) {
	override fun invoke(payload: ByteArray): MAC = MAC(payload)
}
