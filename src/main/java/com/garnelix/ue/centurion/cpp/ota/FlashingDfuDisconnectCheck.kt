/*
 * Returns true only for ConnectionState.DISCONNECTED, and false for every other state.
 */
package com.garnelix.ue.centurion.cpp.ota

import com.garnelix.ue.centurion.connection.ConnectionState

private object FlashingDfuDisconnectCheck : (ConnectionState) -> Boolean {
    override fun invoke(it: ConnectionState): Boolean = it == ConnectionState.DISCONNECTED
}
