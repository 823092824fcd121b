/*
 * Decodes the root feature's authorization event into a status: a known code maps to AUTHORIZED or
 * TIMED_OUT, and any other code maps to UNKNOWN.
 */
package com.garnelix.ue.centurion.cpp.notificate.notification

import com.garnelix.ue.centurion.cpp.device.CPPMessage
import com.garnelix.ue.centurion.cpp.devicedata.parcel.ByteResponseParcel
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPUtils
import com.garnelix.ue.centurion.notificate.INotification

class AuthorizationStatusNotification(var status: AuthrizationType) : INotification {

    enum class AuthrizationType(val code: Int) {
        AUTHORIZED(0),
        TIMED_OUT(1),
        UNKNOWN(-1);

        companion object {
            /**
             * Linear search over the values, so an unmatched code such as 5 falls back to UNKNOWN
             * rather than throwing.
             */
            fun fromCode(code: Int): AuthrizationType = AuthrizationType.values().find { it.code == code }
                    ?: UNKNOWN
        }
    }

    companion object {
        fun buildFromPaydata(data: ByteArray): AuthorizationStatusNotification = AuthorizationStatusNotification(ByteResponseParcel.parcePayload(data).let { AuthrizationType.fromCode(it) })

        /**
         * Returns true for any frame of at least two bytes that CPPUtils matches to the Root
         * feature's AUTHORIZED event id, whatever its swId; otherwise it returns false.
         */
        fun isAuthorizationResponse(data: ByteArray): Boolean {
            if (data.size >= 2 && CPPUtils.checkExpectedMessage(data, Features.Root.id, Features.Root.Events.AUTHORIZED.id)) {
                val msg = CPPMessage(data)
                if (msg.swId == 0) {
                    buildFromPaydata(msg.payload)
                }
                return true
            } else {
                return false
            }
        }
    }
}
