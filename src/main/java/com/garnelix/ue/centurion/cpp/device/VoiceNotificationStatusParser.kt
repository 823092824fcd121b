/*
 * Turns a voice notification status payload into a Boolean through
 * BooleanResponseParcel.parcePayload.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.parcel.BooleanResponseParcel

object VoiceNotificationStatusParser : (ByteArray) -> Boolean {
    override fun invoke(it: ByteArray): Boolean = BooleanResponseParcel.parcePayload(it)
}
