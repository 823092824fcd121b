/*
 * Property-change event whose Boolean mode is decoded from the payload by
 * InvertedBooleanResponseParcel instead of the plain Boolean parcel.
 */
package com.garnelix.ue.centurion.cpp.notificate.notification

import com.garnelix.ue.centurion.cpp.devicedata.parcel.InvertedBooleanResponseParcel

class BLESettingsChangedEvent(var mode: Boolean) : PropertyChangedEvent<Boolean>(mode) {
    companion object {
        fun buildFromPaydata(paydata: ByteArray) = BLESettingsChangedEvent(InvertedBooleanResponseParcel.parcePayload(paydata))
    }
}
