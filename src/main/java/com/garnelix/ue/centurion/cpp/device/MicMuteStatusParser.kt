/*
 * Decodes the mic mute status reply into a Boolean, which may be null, using
 * BooleanResponseParcel.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.parcel.BooleanResponseParcel

internal object MicMuteStatusParser : ((ByteArray) -> Boolean?) {
	override fun invoke(payload: ByteArray): Boolean? {
		return BooleanResponseParcel.parcePayload(payload)
	}
}
