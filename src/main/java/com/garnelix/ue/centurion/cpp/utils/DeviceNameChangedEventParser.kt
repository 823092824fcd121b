/*
 * Singleton function object that turns a raw payload into a DeviceNameChangedEvent by passing the
 * bytes unchanged to buildFromPaydata.
 */
package com.garnelix.ue.centurion.cpp.utils

import com.garnelix.ue.centurion.cpp.notificate.notification.DeviceNameChangedEvent

internal object DeviceNameChangedEventParser : (ByteArray) -> DeviceNameChangedEvent {
    override fun invoke(it: ByteArray): DeviceNameChangedEvent {
        return DeviceNameChangedEvent.buildFromPaydata(it)
    }
}
