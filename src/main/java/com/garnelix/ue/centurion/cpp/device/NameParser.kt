/*
 * Decodes the name reply with NameResponseParcel, passing 1 as the second argument.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.parcel.NameResponseParcel

internal object NameParser : (ByteArray) -> String {
  override fun invoke(payload: ByteArray): String {
    return NameResponseParcel.parcePayload(payload, 1)
  }
}
