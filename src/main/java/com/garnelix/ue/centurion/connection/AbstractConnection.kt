/*
 * Holds the state and event plumbing shared by connection implementations. The connection state
 * sits behind a lock, and each real change is pushed to a relay. Further relays carry received and
 * sent bytes. Subclasses report activity by setting connectionState and calling onDataReceived or
 * onDataSent, and listeners subscribe to the relays. Two connections are equal when their address
 * and connection type match.
 */
package com.garnelix.ue.centurion.connection

import com.jakewharton.rxrelay2.PublishRelay
import com.garnelix.ue.centurion.exception.ConnectionException
import io.reactivex.Completable
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Partial implementation of `IConnection`.
 */
abstract class AbstractConnection : IConnection {
    val protectionLock = ReentrantLock()

    override var connectionState: ConnectionState = ConnectionState.DISCONNECTED
        set(value) {
            protectionLock.withLock {
                // Setting the same state again emits nothing, so each change reaches subscribers
                // once.
                if (field != value) {
                    field = value
                    // The change is emitted while the lock is held, so concurrent setters publish
                    // in the order they applied.
                    onConnectionStateChanged(value)
                }
            }
        }

    override val connectionStateChangeObservable: PublishRelay<ConnectionState> =
        PublishRelay.create<ConnectionState>()
    override val dataReceiveObservable: PublishRelay<ByteArray> = PublishRelay.create<ByteArray>()
    override val dataSentObservable: PublishRelay<ByteArray> = PublishRelay.create<ByteArray>()

    override fun isConnected(): Boolean {
        // SUSPENDED counts as connected, so checkConnection passes for a suspended link.
        return connectionState == ConnectionState.CONNECTED
            || connectionState == ConnectionState.SUSPENDED
    }

    fun checkConnection(): Completable =
        Completable.defer {
            if (!isConnected())
                Completable.error(ConnectionException.notConnectedException)
            else
                Completable.complete()
        }

    open fun onConnectionStateChanged(state: ConnectionState) {
        connectionStateChangeObservable.accept(state)
    }

    open fun onDataReceived(data: ByteArray) {
        dataReceiveObservable.accept(data)
    }

    open fun onDataSent(data: ByteArray) {
        dataSentObservable.accept(data)
    }

    override fun equals(other: Any?): Boolean {
        return if(other == null || other !is AbstractConnection) false
                else {
            this.address == other.address &&
                    this.connectionType == other.connectionType
        }
    }

    override fun hashCode(): Int {
        // Equal connections share address and type, so they hash alike.
        return connectionType.hashCode() * 31 + address.hashCode()
    }
}
