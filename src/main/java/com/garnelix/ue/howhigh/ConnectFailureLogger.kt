/*
 * Error callback bound to one device address and connection type, which it logs as a warning when
 * a connection attempt fails; the throwable itself is not logged.
 */
package com.garnelix.ue.howhigh

import com.garnelix.ue.centurion.connection.ConnectionType

import timber.log.Timber

class ConnectFailureLogger(
    private val address: String,
    private val connectionType: ConnectionType
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.w("Failed to connect to device. Address: $address Connection:$connectionType")
    }
}
