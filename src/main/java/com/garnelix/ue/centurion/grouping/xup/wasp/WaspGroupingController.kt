/*
 * Drives WASP grouping by sending group commands through one XupQueueCommandResolver. Creating the
 * group starts broadcasting. Suspending and removing a receiver both send a leave command through
 * the broadcaster, differing only in the MAC given. Adding a receiver sends the join through that
 * receiver's own SPP connection. Receiver states are reported via setReceiverStateAndNotify around
 * each join and leave.
 */
package com.garnelix.ue.centurion.grouping.xup.wasp

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.ble.BLEDiscoverer
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.cpp.device.CPPDevice
import com.garnelix.ue.centurion.grouping.constants.GroupingBroadcastAudioMode
import com.garnelix.ue.centurion.grouping.constants.GroupingReceiverState
import com.garnelix.ue.centurion.grouping.xup.XupBaseMemberInfo
import com.garnelix.ue.centurion.grouping.xup.base.BaseXupBLEController
import com.garnelix.ue.centurion.grouping.xup.broadcaster.XupQueueCommandResolver
import com.garnelix.ue.centurion.utils.IDeviceInfoCacher
import com.garnelix.ue.centurion.utils.MAC
import com.garnelix.ue.centurion.xup.BroadcastState
import com.polidea.rxandroidble2.RxBleClient
import io.reactivex.Completable

/**
 * WASP grouping: the broadcaster creates the group waspGroupId and speakers that are connected
 * over SPP join it; a receiver leaves through the broadcaster. Commands run one at a time.
 */
internal class WaspGroupingController(
    broadcaster: Device,
    private val waspGroupId: Int,
    rxBleClient: RxBleClient,
    bleDiscoverer: BLEDiscoverer,
    private val deviceManager: DeviceManager,
    cacher: IDeviceInfoCacher<XupBaseMemberInfo>
) : BaseXupBLEController(broadcaster, rxBleClient, bleDiscoverer, cacher) {

    /**
     * The one queue that all of this controller's commands pass through; release closes it.
     */
    private val commandResolver = XupQueueCommandResolver()

    override val broadcastingState = BroadcastState.ENABLE_BROADCASTING_ONLY

    override fun initBroadcastMode(): Completable = Completable.defer {
        // The broadcaster must be a CPPDevice; otherwise the cast throws, and defer delivers that
        // as the Completable's error.
        commandResolver.executeCommand(WaspCreateGroupCommand(broadcaster as CPPDevice, waspGroupId))
    }

    override fun suspendBroadcastMode(): Completable = Completable.defer {
        commandResolver.executeCommand(WaspLeaveGroupCommand(broadcaster as CPPDevice, MAC(broadcaster.address)))
    }

    override fun addToGroup(receiverAddress: String, mode: GroupingBroadcastAudioMode): Completable = Completable.defer {
        // Only a connected SPP device that is a CPPDevice and whose address equals receiverAddress
        // qualifies; otherwise the Completable fails with WaspDeviceException before any state is
        // reported.
        val receiver = deviceManager.connectedDevices
            .firstOrNull { it.connectionType == ConnectionType.SPP && it.address == receiverAddress } as? CPPDevice
            ?: return@defer Completable.error(WaspDeviceException())
        // CONNECTING is reported before the join is queued; completion reports CONNECTED, and an
        // error reports DISCONNECTED.
        setReceiverStateAndNotify(receiverAddress, GroupingReceiverState.CONNECTING)
        commandResolver.executeCommand(WaspSPPJoinGroupCommand(receiver, waspGroupId))
            .doOnComplete { setReceiverStateAndNotify(receiverAddress, GroupingReceiverState.CONNECTED) }
            .doOnError { setReceiverStateAndNotify(receiverAddress, GroupingReceiverState.DISCONNECTED) }
    }

    override fun removeFromGroup(receiverAddress: String): Completable = Completable.defer {
        // No device lookup is made here, since the broadcaster sends the leave; only completion
        // reports DISCONNECTED.
        setReceiverStateAndNotify(receiverAddress, GroupingReceiverState.DISCONNECTING)
        commandResolver.executeCommand(WaspLeaveGroupCommand(broadcaster as CPPDevice, MAC(receiverAddress)))
            .doOnComplete { setReceiverStateAndNotify(receiverAddress, GroupingReceiverState.DISCONNECTED) }
    }

    override fun release() {
        commandResolver.close()
        super.release()
    }
}
