/*
 * Turns a response payload into an Int through ByteResponseParcel; GetAVSLocaleRequest uses it as
 * its parser.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.parcel.ByteResponseParcel

internal object AVSLocaleParser : Function1<ByteArray, Int> {
    override fun invoke(it: ByteArray): Int = ByteResponseParcel.parcePayload(it)
}
