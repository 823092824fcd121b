/*
 * Turns a response payload into a Boolean by handing it to BooleanResponseParcel;
 * GetANCStatusRequest uses it as its parser.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.parcel.BooleanResponseParcel

internal object ANCStatusParser : Function1<ByteArray, Boolean> {
    override fun invoke(it: ByteArray): Boolean = BooleanResponseParcel.parcePayload(it)
}
