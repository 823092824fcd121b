/*
 * Lists the UUID strings of the BLE services and characteristics used by the connection code; each
 * constant parses its string into a UUID once, lazily, on first access to uuid.
 */
package com.garnelix.ue.centurion.cpp.connection

import java.util.UUID

enum class BLECharacteristics constructor(val id: String) {
    PRIMARY_SERVICE("7FD36E38-4680-4A77-BEA3-BEEAEECBF592"),
    POWER_SERVICE("1b7e8251-2877-41c3-b46e-cf057c562023"),
    WRITE_CHARACTERISTIC("748E2216-8B9A-4598-A0C6-2DEE1AF454DB"),
    AUTHORIZE_AND_REMOTE_POWER_CHARACTERISTIC("5E9BF2A8-F93F-4481-A67E-3B2F4A07891A"),
    LONG_RESPONSE_CHARACTERISTIC("8F83DD07-E637-5CEA-A223-F1F3B64B73EE");

    val uuid: UUID by lazy {
        UUID.fromString(id)
    }

}
