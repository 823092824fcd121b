package com.garnelix.ue.centurion.cpp.notificate.notification

import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker
import com.garnelix.ue.centurion.notificate.INotification
import com.garnelix.ue.centurion.utils.MAC

/**
 * Event for in headset connection notification
 * MAC      - connected or disconnected headset
 * isConnected - true - headset is connected, false - disconnected
 */
class ConnectStatusChangeNotification(
        val mac: MAC,
        val isConnected: Boolean
) : INotification {

    companion object {

        fun buildFromPayData(paydata: ByteArray): ConnectStatusChangeNotification {

            val unpacker =  CPPDataUnpacker(paydata)
            // The payload is a 6-byte MAC followed by one status byte, and only a status byte of
            // exactly 1 counts as connected.
            return ConnectStatusChangeNotification(

                    mac = MAC( unpacker.getByteArray(6) ) ,
                    isConnected = unpacker.byte == 1.toByte()
            )

        }
    }
}
