/*
 * Turns a connection-state signal into an immediate failure for a stream of sync confirmation
 * messages.
 */
package com.garnelix.ue.centurion.cpp.ota

import com.garnelix.ue.centurion.connection.ConnectionState
import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeSyncConfirmationMessage
import com.garnelix.ue.centurion.exception.CenturionException

import io.reactivex.Observable
import io.reactivex.ObservableSource

object StrettoSyncConnectionLostError :
    (ConnectionState) -> ObservableSource<out UpgradeSyncConfirmationMessage> {
    /**
     * The state is ignored; each call returns a new observable that emits nothing and fails with
     * "Connection lost".
     */
    override fun invoke(it: ConnectionState) =
        Observable.error<UpgradeSyncConfirmationMessage>(CenturionException("Connection lost"))
}
