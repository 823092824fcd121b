/*
 * Defines how callers drive one grouping session. They watch receiver and broadcaster events as
 * streams and read the current broadcaster state and session members. Add, remove, activate,
 * suspend and sync requests each report success or failure through their own Completable.
 */
package com.garnelix.ue.centurion.grouping.inerfaces

import com.garnelix.ue.centurion.grouping.GroupingMember
import com.garnelix.ue.centurion.grouping.constants.GroupingBroadcastAudioMode
import com.garnelix.ue.centurion.grouping.constants.GroupingBroadcasterState
import com.garnelix.ue.centurion.grouping.events.GroupingBroadcasterStatusEvent
import com.garnelix.ue.centurion.grouping.events.GroupingReceiverStatusEvent
import io.reactivex.Completable
import io.reactivex.Observable
import java.io.Closeable

interface IGroupingController : Closeable {

    val observeReceivers: Observable<GroupingReceiverStatusEvent>
    val observeBroadcaster: Observable<GroupingBroadcasterStatusEvent>
    val broadcasterState: GroupingBroadcasterState
    val sessionMembers: Collection<GroupingMember>

    /**
     * The mode is the audio channel choice (left, right or center) for the receiver being added.
     */
    fun addToGroup(receiverAddress: String, mode: GroupingBroadcastAudioMode): Completable

    fun removeFromGroup(receiverAddress: String): Completable
    fun activateBroadcasting(): Completable
    fun suspendBroadcasting(): Completable
    fun syncSession(): Completable
    fun release()
}
