/*
 * A public mapper like the other connection-lost objects: any state becomes a StrettoMessage
 * Observable that fails immediately with a CenturionException reading "Connection lost".
 */
package com.garnelix.ue.centurion.cpp.ota

import com.garnelix.ue.centurion.connection.ConnectionState
import com.garnelix.ue.centurion.exception.CenturionException

import io.reactivex.Observable
import io.reactivex.ObservableSource

object SendUpgradeDataWithResultConnectionLost : (ConnectionState) -> ObservableSource<*> {
    override fun invoke(it: ConnectionState) =
            Observable.error<StrettoMessage>(CenturionException("Connection lost"))
}
