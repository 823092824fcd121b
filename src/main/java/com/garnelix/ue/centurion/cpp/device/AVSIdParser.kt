/*
 * Turns a response payload into a String through StringResponseParcel; GetAVSIdRequest uses it as
 * its parser.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.parcel.StringResponseParcel

internal object AVSIdParser : Function1<ByteArray, String> {
    override fun invoke(it: ByteArray): String = StringResponseParcel.parcePayload(it)
}
