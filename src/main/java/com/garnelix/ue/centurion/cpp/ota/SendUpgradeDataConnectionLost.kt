/*
 * Maps any connection state to a StrettoMessage Observable that errors immediately with a
 * CenturionException reading "Connection lost", without checking the state.
 */
package com.garnelix.ue.centurion.cpp.ota

import com.garnelix.ue.centurion.connection.ConnectionState
import com.garnelix.ue.centurion.exception.CenturionException

import io.reactivex.Observable
import io.reactivex.ObservableSource

private object SendUpgradeDataConnectionLost : (ConnectionState) -> ObservableSource<out StrettoMessage> {
    override fun invoke(it: ConnectionState) =
        Observable.error<StrettoMessage>(CenturionException("Connection lost"))
}
