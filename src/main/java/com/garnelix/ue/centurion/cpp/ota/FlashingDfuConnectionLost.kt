/*
 * Maps any connection state to a Float Observable that fails at once with a CenturionException
 * reading "Connection lost"; the state itself is never inspected.
 */
package com.garnelix.ue.centurion.cpp.ota

import com.garnelix.ue.centurion.connection.ConnectionState
import com.garnelix.ue.centurion.exception.CenturionException

import io.reactivex.Observable
import io.reactivex.ObservableSource

private object FlashingDfuConnectionLost : (ConnectionState) -> ObservableSource<out Float> {
    override fun invoke(it: ConnectionState) =
        Observable.error<Float>(CenturionException("Connection lost"))
}
