/*
 * Declares the connection contract: identity by address and type, the state and its change stream,
 * streams of sent and received bytes, and Rx operations to connect, disconnect, send and read.
 */
package com.garnelix.ue.centurion.connection

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface IConnection {
    val address: String
    val connectionType: ConnectionType

    val connectionState: ConnectionState
    val connectionStateChangeObservable : Observable<ConnectionState>

    val dataSentObservable: Observable<ByteArray>
    val dataReceiveObservable: Observable<ByteArray>

    var isSuspendable: Boolean

    fun isConnected(): Boolean

    fun connect() : Completable
    fun disconnect() : Completable

    fun sendData(data: ByteArray, param: Map<String, String> = emptyMap()) : Completable
    fun readData(param: Map<String, String> = emptyMap()) : Single<ByteArray>
}
