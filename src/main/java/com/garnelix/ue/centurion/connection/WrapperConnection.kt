/*
 * Wraps another IConnection and re-publishes its state changes and its sent and received data
 * through this object's relays. Address, type, the suspendable flag and the connected check are
 * delegated to the wrapped connection. The forwarding subscriptions are made at construction if
 * the inner connection is already connected, and again on every subscription to connect. They are
 * dropped once the inner disconnect completes. Subclasses change behavior by overriding the on*
 * hooks.
 */
package com.garnelix.ue.centurion.connection

import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable

/**
 * [WrapperConnection]
 *
 * Abstract class for wrapping a connection to modify its behavior.
 *
 * @property connection input connection
 * @property wrapperSubscriptions subscriptions to observe data, connection states etc
 */
abstract class WrapperConnection(val connection: IConnection) : AbstractConnection() {
    private var wrapperSubscriptions = CompositeDisposable()

    init {
        if (connection.isConnected()) {
            wrapperSubscriptions = CompositeDisposable().apply {
                addAll(connection.connectionStateChangeObservable.subscribe {
                    onConnectionStateChanged(it)
                }, connection.dataSentObservable.subscribe {
                    onDataSent(it)
                }, connection.dataReceiveObservable.subscribe {
                    onDataReceived(it)
                })
            }
        }
    }

    override val address: String
        get() = connection.address
    override val connectionType: ConnectionType
        get() = connection.connectionType
    override var isSuspendable: Boolean
        get() = connection.isSuspendable
        set(value) {
            connection.isSuspendable = value
        }

    /**
     * Follows the wrapped connection rather than this object's own connectionState field.
     */
    override fun isConnected() = connection.isConnected()

    override fun connect(): Completable {
        return connection.connect().doOnSubscribe {
            // Old subscriptions are dropped before new ones are made, so repeated connects never
            // forward an event twice.
            wrapperSubscriptions.clear()
            wrapperSubscriptions = CompositeDisposable().apply {
                addAll(connection.connectionStateChangeObservable.subscribe {
                    onConnectionStateChanged(it)
                }, connection.dataSentObservable.subscribe {
                    onDataSent(it)
                }, connection.dataReceiveObservable.subscribe {
                    onDataReceived(it)
                })
            }
        }
    }

    override fun disconnect(): Completable {
        return connection.disconnect().doOnComplete {
            // This runs only when the inner disconnect completes; if it fails, forwarding stays
            // active.
            wrapperSubscriptions.clear()
        }
    }
}
