/*
 * Returns true only for ConnectionState.DISCONNECTED; every other state yields false.
 */
package com.garnelix.ue.centurion.cpp.ota

import com.garnelix.ue.centurion.connection.ConnectionState

private object SendUpgradeDataDisconnectCheck : (ConnectionState) -> Boolean {
    override fun invoke(it: ConnectionState): Boolean = it == ConnectionState.DISCONNECTED
}
