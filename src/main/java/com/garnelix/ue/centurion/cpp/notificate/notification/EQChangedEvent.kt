/*
 * Turns a raw payload into an EQInfo through EQInfo.buildFromPaydata and carries it as the
 * PropertyChangedEvent value.
 */
package com.garnelix.ue.centurion.cpp.notificate.notification

import com.garnelix.ue.centurion.cpp.devicedata.EQInfo

class EQChangedEvent( val eqInfo : EQInfo ) : PropertyChangedEvent<EQInfo>(eqInfo) {

    companion object {

        fun buildFromPaydata( paydata: ByteArray): EQChangedEvent {
            return EQChangedEvent( EQInfo.buildFromPaydata( paydata ) )
        }
    }
}
