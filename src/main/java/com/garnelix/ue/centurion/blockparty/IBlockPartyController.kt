/*
 * Declares a party controller: a start-up sequence, party commands, session info guarded by a
 * lock, and event streams. The startup helper subscribes in this order: checkFeatureSupport, then
 * init only when support is true, then sync. The commands and streams are left to the
 * implementations.
 */
package com.garnelix.ue.centurion.blockparty

import com.garnelix.ue.centurion.blockparty.events.MemberConnectionEvent
import com.garnelix.ue.centurion.blockparty.events.MetadataUpdatedEvent
import com.garnelix.ue.centurion.blockparty.events.StreamingMemberUpdatedEvent
import com.garnelix.ue.centurion.blockparty.events.TrackPositionUpdatedEvent
import com.garnelix.ue.centurion.utils.MAC

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import java.io.Closeable
import java.util.concurrent.locks.Lock

interface IBlockPartyController : Closeable {

    fun checkFeatureSupport(): Single<Boolean>
    fun init(): Completable
    fun sync(): Completable
    fun start(): Completable
    fun stop(): Completable
    fun kickMember(address: MAC): Completable

    val info: BlockPartySessionInfo
    /**
     * Hold this lock while reading or changing info, because members is a plain mutable list;
     * withInfo does that around a block.
     */
    val protectionLock: Lock

    val observeState: Observable<BlockPartyState>
    val observeMemberConnection: Observable<MemberConnectionEvent>
    val observeMemberStreaming: Observable<StreamingMemberUpdatedEvent>
    val observeTrackPosition: Observable<TrackPositionUpdatedEvent>
    val observeMetadata: Observable<MetadataUpdatedEvent>
}
