/*
 * An operation failure that carries a numeric errorCode; the one-argument constructor builds the
 * message from that code, so 10 gives "Message failed with error code 10(0x0A)".
 */
package com.garnelix.ue.centurion.legacy.devicedata

import com.garnelix.ue.centurion.exception.OperationException
import java.util.Locale

/**
 * Message error result exception.
 */
class MessageErrorResultException(message: String,
                                  val errorCode: Int) : OperationException(message) {

    constructor(errorCode: Int) : this(
            String.format(Locale.US, "Message failed with error code %s(0x%02X)", errorCode, errorCode),
            errorCode
    )


}
