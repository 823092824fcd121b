/*
 * Parses the payload into a SmartEQInfo and passes that one object both to the enabled field and
 * to the PropertyChangedEvent base.
 */
package com.garnelix.ue.centurion.cpp.notificate.notification

import com.garnelix.ue.centurion.cpp.devicedata.SmartEQInfo

class SmartEQStateChangeEvent(val enabled: SmartEQInfo) : PropertyChangedEvent<SmartEQInfo>(enabled) {
    companion object {
        fun buildFromPayload(payload: ByteArray): SmartEQStateChangeEvent {
            return SmartEQStateChangeEvent(SmartEQInfo.buildFromPayload(payload))
        }
    }
}
