/*
 * Turns a SendEof response payload into an integer result, or null, through IntegerResponseParcel.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.parcel.IntegerResponseParcel

/**
 * Returns [Int] result  of SendEof
 */
internal object SendEofParser : (ByteArray) -> Int? {
    override fun invoke(payload: ByteArray): Int? = IntegerResponseParcel.parcePayload(payload)
}
