/*
 * Wraps a device name, decoded from the payload by NameResponseParcel, in a PropertyChangedEvent
 * whose value is that same string.
 */
package com.garnelix.ue.centurion.cpp.notificate.notification

import com.garnelix.ue.centurion.cpp.devicedata.parcel.NameResponseParcel

class DeviceNameChangedEvent( val name : String ) : PropertyChangedEvent<String>(name) {

    companion object {

        fun buildFromPaydata( paydata: ByteArray): DeviceNameChangedEvent {

            return DeviceNameChangedEvent(
                    NameResponseParcel.parcePayload(paydata)
            )
        }
    }


}
