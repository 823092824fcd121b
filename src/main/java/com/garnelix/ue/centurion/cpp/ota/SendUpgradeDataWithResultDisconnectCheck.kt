/*
 * A public predicate that matches only the DISCONNECTED connection state; every other state yields
 * false.
 */
package com.garnelix.ue.centurion.cpp.ota

import com.garnelix.ue.centurion.connection.ConnectionState

object SendUpgradeDataWithResultDisconnectCheck : (ConnectionState) -> Boolean {
    override fun invoke(it: ConnectionState): Boolean = it == ConnectionState.DISCONNECTED
}
