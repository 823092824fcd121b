/*
 * Turns a voice assistant mode payload into an Int through IntegerResponseParcel.parcePayload.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.parcel.IntegerResponseParcel

object VoiceAssistantModeParser : (ByteArray) -> Int {
    override fun invoke(it: ByteArray): Int = IntegerResponseParcel.parcePayload(it)
}
