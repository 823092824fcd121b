/*
 * Wraps one flag read with CPPDataUnpacker.boolean from the start of the payload, as a plain
 * INotification rather than a PropertyChangedEvent.
 */
package com.garnelix.ue.centurion.cpp.notificate.notification

import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker
import com.garnelix.ue.centurion.notificate.INotification

class ReceiverModeChangeEvent( val isXUPPromiscuousModelOn : Boolean )  : INotification {

    companion object {

        fun buildFromPaydata( paydata : ByteArray ) : ReceiverModeChangeEvent {
            return ReceiverModeChangeEvent( CPPDataUnpacker(paydata).boolean )
        }
    }
}
