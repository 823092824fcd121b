/*
 * An operation exception that carries the numeric error code of a failed message.
 */
package com.garnelix.ue.centurion.devicedata

import com.garnelix.ue.centurion.exception.OperationException

import java.util.Locale

class MessageErrorResultException(message: String, val errorCode: Int) : OperationException(message) {
    /**
     * The text shows the code in decimal and hex, e.g. code 10 gives "Message failed with error
     * code 10(0x0A)".
     */
    constructor(errorCode: Int) : this(String.format(Locale.US,"Message failed with error code %s(0x%02X)", errorCode, errorCode),
            errorCode)
}
