/*
 * Operation failure carrying the numeric error code a message returned.
 */
package com.garnelix.ue.centurion.exception

import java.util.Locale

class MessageErrorResultException : OperationException {

    val errorCode: Int

    /**
     * Locale.US keeps the hex formatting stable; for example, errorCode 192 gives "Message failed
     * with error code 192(0xC0)".
     */
    constructor(errorCode: Int) : super(String.format(Locale.US, "Message failed with error code %s(0x%02X)", errorCode, errorCode)) {
        this.errorCode = errorCode
    }

    constructor(message: String, errorCode: Int) : super(message) {
        this.errorCode = errorCode
    }
}
