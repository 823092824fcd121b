package com.garnelix.ue.centurion.connection

/**
 * An enum class related to the connection state.
 * @param code a code associated with each connection state.
 */
enum class ConnectionState(val code: Int) {
    /**
     * The object is connecting.
     */
    CONNECTING(1),

    /**
     * The object is connected.
     */
    CONNECTED(2),

    /**
     * The object is disconnecting.
     */
    DISCONNECTING(3),

    /**
     * The object has disconnected.
     */
    DISCONNECTED(0),

    /**
     * The object is reconnecting.
     */
    RECONNECTING(1),

    /**
     * The object is suspended.
     */
    SUSPENDED(2),

    /**
     * The object state is unknown.
     */
    UNKNOWN(-1);

    companion object {
        /**
         * Converts a code to a state.
         * @param code The code
         * @return a state associated with the code.
         */
        fun fromCode(code: Int) : ConnectionState =
            ConnectionState.values().find { it.code == code } ?: DISCONNECTED
    }
}
