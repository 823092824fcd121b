/*
 * Drives a broadcaster device's group membership. Adding or removing a receiver first reports it
 * as CONNECTING or DISCONNECTING, then queues an add or remove command on one shared command
 * resolver, so these operations never run in parallel. Member names come from a name cache, or
 * from a BLE fetch whose result also fills that cache. Release closes the resolver before the base
 * class releases its own state.
 */
package com.garnelix.ue.centurion.grouping.xup.broadcaster

import android.os.SystemClock
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.grouping.constants.GroupingBroadcastAudioMode
import com.garnelix.ue.centurion.grouping.constants.GroupingReceiverState
import com.garnelix.ue.centurion.grouping.utils.toXupMode
import com.garnelix.ue.centurion.grouping.xup.XupMember
import com.garnelix.ue.centurion.grouping.xup.base.BaseXupBroadcasterController
import com.garnelix.ue.centurion.utils.BLENameFetcher
import com.garnelix.ue.centurion.utils.MAC
import com.garnelix.ue.centurion.utils.NameCacher
import com.garnelix.ue.centurion.xup.BroadcastReceiverInfo
import io.reactivex.Completable
import timber.log.Timber

class XupController(broadcaster: Device, deviceManager: DeviceManager) :
    BaseXupBroadcasterController(broadcaster) {

    /**
     * Thirty seconds in milliseconds (30 * 1000 = 30000).
     */
    override val requestTimeout: Long = 30 * 1000L

    /**
     * Add and remove both use this one resolver, so their commands run one after another, and an
     * equal command already queued is joined rather than sent again.
     */
    private val commandResolver = XupQueueCommandResolver()
    private val nameFetcher = BLENameFetcher(deviceManager)

    override fun addToGroup(
        receiverAddress: String,
        mode: GroupingBroadcastAudioMode
    ): Completable {
        Timber.d("On add $receiverAddress from group event")

        // Deferred so the state change, the timestamp and the queuing happen on each subscription,
        // not when addToGroup is called.
        return Completable.defer {
            val device = broadcaster
            setReceiverStateAndNotify(receiverAddress, GroupingReceiverState.CONNECTING)

            // Stamps an existing member with the monotonic elapsed-realtime clock; a receiver not
            // yet in members is skipped.
            members[receiverAddress]?.statusIgnoreTime = SystemClock.elapsedRealtime()

            commandResolver.executeCommand(
                XupAddCommand(
                    device,
                    MAC(receiverAddress),
                    mode.toXupMode()
                )
            )
                .doOnComplete {
                    Timber.d("Receiver added. Address: $receiverAddress")
                }
                .doOnError {
                    Timber.w("Failed to add bleConnection. Address: $receiverAddress")
                } ?: Completable.error(IllegalArgumentException("Device is null"))
        }
    }


    override fun removeFromGroup(receiverAddress: String): Completable {
        Timber.d("On remove $receiverAddress from group event")

        return Completable.defer {
            val device = broadcaster
            // The state is reported before the command is queued, so listeners see DISCONNECTING
            // even while an earlier command still holds the queue.
            setReceiverStateAndNotify(
                receiverAddress,
                GroupingReceiverState.DISCONNECTING
            )

            members[receiverAddress]?.statusIgnoreTime = SystemClock.elapsedRealtime()

            commandResolver.executeCommand(
                XupRemoveCommand(
                    device,
                    MAC(receiverAddress)
                )
            )
                .doOnComplete {
                    Timber.d("Receiver removed. Address: $receiverAddress")
                }
                .doOnError {
                    Timber.w("Failed to remote bleConnection. Address: $receiverAddress")
                } ?: Completable.error(IllegalArgumentException("Device is null"))
        }
    }

    override fun release() {
        // Closed first so that commands still queued fail with an error instead of waiting on a
        // controller that is being released.
        commandResolver.close()
        super.release()
    }

    override fun updateMemberData(receiverAddress: String, receiverInfo: BroadcastReceiverInfo) {
        // Members are keyed by the plain address string, hence mac.address below.
        val mac = MAC(receiverAddress)
        // A cached name is used as is; only without one is the name fetched over BLE
        NameCacher.checkDeviceNameProvision(mac)?.let {
            members[mac.address]?.name = it.name
        } ?: nameFetcher.fetchParam(mac).subscribe({ name ->
            Timber.d("Successfully fetched name $name for $mac")
            // The member is looked up again when the fetch finishes; if it was removed in the
            // meantime, only the cache is updated.
            members[mac.address]?.apply {
                this.name = name
            }
            NameCacher.updateDeviceName(mac, name)
        }, {
            Timber.w("Failed to update bleConnection name. Address: $mac")
        })
    }

    override fun createMember(info: BroadcastReceiverInfo, requestTimeout: Long): XupMember =
        XupMember.from(info, requestTimeout)
}
