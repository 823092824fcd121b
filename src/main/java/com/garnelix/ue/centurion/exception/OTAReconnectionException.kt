/*
 * OTA failure whose message embeds the device address being reconnected.
 */
package com.garnelix.ue.centurion.exception

open class OTAReconnectionException : OTAException {

    constructor(address: String, cause: Throwable? = null) : super("OTA reconnection $address", cause)
}
