/*
 * A fake, always-connected IConnection for the SDK and presenter tests. Each sendData call records
 * the frame in sent and passes it to reply. A non-null answer is pushed to dataReceiveObservable,
 * so the code under test receives it as if the speaker had sent it.
 */
package com.garnelix.ue.centurion

import com.garnelix.ue.centurion.connection.ConnectionState
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.connection.IConnection
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import java.util.Collections

// Shared by the SDK and presenter tests.

/** A connected link whose speaker answers each written frame with [reply] (null: no answer). */
internal class ScriptedLink(
    override val connectionType: ConnectionType = ConnectionType.SPP,
    val reply: (ByteArray) -> ByteArray?
) : IConnection {
    /**
     * The list is synchronized because frames are added when the Completable is subscribed,
     * possibly on another thread, while the test reads them afterwards.
     */
    val sent: MutableList<ByteArray> = Collections.synchronizedList(mutableListOf())
    /**
     * A PublishSubject only delivers to current subscribers, so an answer pushed before the code
     * subscribes to dataReceiveObservable is lost.
     */
    private val received = PublishSubject.create<ByteArray>()
    override val address = "00:11:22:33:44:55"
    override val connectionState = ConnectionState.CONNECTED
    override val connectionStateChangeObservable: Observable<ConnectionState> = Observable.never()
    override val dataSentObservable: Observable<ByteArray> = Observable.never()
    override val dataReceiveObservable: Observable<ByteArray> = received
    override var isSuspendable = false
    override fun isConnected() = true
    override fun connect(): Completable = Completable.complete()
    override fun disconnect(): Completable = Completable.complete()
    override fun readData(param: Map<String, String>): Single<ByteArray> = Single.never()
    override fun sendData(data: ByteArray, param: Map<String, String>): Completable = Completable.fromAction {
        // The frame is recorded before the answer is emitted, so sent already holds it when a
        // listener reacts to the answer.
        sent.add(data)
        reply(data)?.let { received.onNext(it) }
    }
}
