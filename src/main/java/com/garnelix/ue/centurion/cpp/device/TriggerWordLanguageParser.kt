/*
 * Turns a trigger word language payload into an Int through ByteResponseParcel.parcePayload.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.parcel.ByteResponseParcel

object TriggerWordLanguageParser : (ByteArray) -> Int {
    override fun invoke(it: ByteArray): Int =  ByteResponseParcel.parcePayload(it)
}
