/*
 * Grouping controller that GroupingControllerFactory returns for the APOLLO type, built from the
 * SPP-connected broadcaster device alone, with no BLE client, discoverer or cacher. Its members
 * follow the IGroupingController contract: RxJava streams of broadcaster and receiver status
 * events, session syncing, the member list and broadcaster state, starting and suspending
 * broadcasting, adding or removing a receiver by address with a left, right or center audio mode,
 * and close and release. GroupingManager calls close on it when its address is removed.
 */
package com.garnelix.ue.centurion.grouping.apollo

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.grouping.GroupingMember
import com.garnelix.ue.centurion.grouping.constants.GroupingBroadcastAudioMode
import com.garnelix.ue.centurion.grouping.constants.GroupingBroadcasterState
import com.garnelix.ue.centurion.grouping.events.GroupingBroadcasterStatusEvent
import com.garnelix.ue.centurion.grouping.events.GroupingReceiverStatusEvent
import com.garnelix.ue.centurion.grouping.inerfaces.IGroupingController

import io.reactivex.Completable
import io.reactivex.Observable

class ApolloGroupingController(private val broadcaster: Device
) : IGroupingController {
    override val observeBroadcaster: Observable<GroupingBroadcasterStatusEvent>
        get() {
        TODO("not implemented")
    }
    override val observeReceivers: Observable<GroupingReceiverStatusEvent>
        get() {
        TODO("not implemented")
    }

    override fun syncSession(): Completable {
        TODO("not implemented")
    }

    override val sessionMembers: Collection<GroupingMember>
        get() {
        TODO("not implemented")
    }

    override val broadcasterState: GroupingBroadcasterState
        get() {
        TODO("not implemented")
    }

    override fun activateBroadcasting(): Completable {
        TODO("not implemented")
    }

    override fun suspendBroadcasting(): Completable {
        TODO("not implemented")
    }

    override fun addToGroup(receiverAddress: String, mode: GroupingBroadcastAudioMode): Completable {
        TODO("not implemented")
    }

    override fun removeFromGroup(receiverAddress: String): Completable {
        TODO("not implemented")
    }

    override fun close() {
        TODO("not implemented")
    }

    override fun release() {
        TODO("not implemented")
    }

}
