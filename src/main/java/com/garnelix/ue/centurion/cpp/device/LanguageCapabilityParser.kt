/*
 * Turns a language capability reply payload into an Int, which may be null, using
 * IntegerResponseParcel.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.parcel.IntegerResponseParcel

internal object LanguageCapabilityParser : ((ByteArray) -> Int?) {
	override fun invoke(payload: ByteArray): Int? {
		return IntegerResponseParcel.parcePayload(payload)
	}
}
