/*
 * Connection-level CenturionException with an optional cause. Its companion offers ready-made
 * instances for common failures: not connected, already connected, stream write loss, connect
 * failure and socket open failure.
 */
package com.garnelix.ue.centurion.exception

class ConnectionException : CenturionException {
    constructor(message: String, cause: Throwable? = null) : super(message, cause)

    companion object {

        // Each of these getters builds a new exception on every access, so the stack trace points
        // at the caller and no instance is shared.
        val notConnectedException: ConnectionException
            get() = ConnectionException("Connection is not connected. Call open connection first")

        val alreadyConnectedException: ConnectionException
            get() = ConnectionException("Connection is already connected")

        val streamWriteException: ConnectionException
            get() = ConnectionException("Failed to write to the stream. Stream connection lost")

        val connectionFailedException: ConnectionException
            get() = ConnectionException("Connection failed to connect")

        val socketFailedException: ConnectionException
            get() = ConnectionException("Connection failed to connect. Failed to open socket")
    }
}
