/*
 * Decodes a broadcaster record from a payload: a security type byte kept as a raw int, then the
 * ssid and securityKey strings, read in that order.
 */
package com.garnelix.ue.centurion.cpp.devicedata

import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker

class BroadcasterInfo(
    val securityType: Int,
    val ssid: String,
    val securityKey: String
) {
    companion object {

        fun buildFromPaydata(paydata: ByteArray): BroadcasterInfo {

            val unpacker = CPPDataUnpacker(paydata)
            return BroadcasterInfo(
                securityType = unpacker.unsignedByte.toInt(),
                ssid = unpacker.getString(),
                securityKey = unpacker.getString()
            )
        }
    }
}
