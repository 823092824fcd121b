/*
 * Decodes the maximum name length reply into an Int, which may be null, using ByteResponseParcel.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.parcel.ByteResponseParcel

internal object MaxNameLengthParser : (ByteArray) -> Int? {
	override fun invoke(payload: ByteArray): Int? {
		return ByteResponseParcel.parcePayload(payload)
	}
}
