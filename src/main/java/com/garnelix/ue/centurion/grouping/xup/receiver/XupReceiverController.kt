/*
 * Adds receivers to and removes them from a broadcaster's group over BLE, and fills in their
 * names. addToGroup and removeFromGroup each publish an interim state and stamp the member's
 * statusIgnoreTime. They then run a command through the shared resolver: the receiver is told to
 * join or leave, and the command completes only once a BroadcastStatusEvent from the broadcaster
 * confirms the change. After that the final state is published and the stamp is cleared.
 * updateMemberData takes names from NameCacher or fetches them through the same resolver, and
 * release closes the resolver before the base class releases.
 */
package com.garnelix.ue.centurion.grouping.xup.receiver

import android.os.SystemClock
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.grouping.constants.GroupingBroadcastAudioMode
import com.garnelix.ue.centurion.grouping.constants.GroupingReceiverState
import com.garnelix.ue.centurion.grouping.utils.getCode
import com.garnelix.ue.centurion.grouping.xup.XupAlternativeMember
import com.garnelix.ue.centurion.grouping.xup.XupMember
import com.garnelix.ue.centurion.grouping.xup.XupReceiverStatus
import com.garnelix.ue.centurion.grouping.xup.base.BaseXupBroadcasterController
import com.garnelix.ue.centurion.utils.MAC
import com.garnelix.ue.centurion.utils.NameCacher
import com.garnelix.ue.centurion.xup.BroadcastReceiverInfo
import com.garnelix.ue.centurion.xup.events.BroadcastStatusEvent
import com.garnelix.ue.centurion.grouping.xup.receiver.exception.ReceiverPoweredOffException
import com.garnelix.ue.centurion.grouping.xup.receiver.exception.ReceiverSecuredException
import com.polidea.rxandroidble2.RxBleClient
import io.reactivex.Completable
import io.reactivex.Single
import timber.log.Timber
import java.util.concurrent.TimeUnit
import com.garnelix.ue.centurion.devicedata.BroadcastReceiverStatus
import com.garnelix.ue.centurion.grouping.utils.isConnected
import com.garnelix.ue.centurion.grouping.utils.isDisconnected

internal class XupReceiverController(
    broadcaster: Device,
    rxBleClient: RxBleClient
) : BaseXupBroadcasterController(broadcaster) {

    /**
     * 30 * 1000 gives 30000 ms: the limit for waiting on the broadcaster's confirming status
     * event, and the value handed to createMember.
     */
    override val requestTimeout: Long = 30 * 1000L

    /**
     * The join, leave and name-fetch commands all go through this one instance, which release
     * closes.
     */
    private val resolver =
        XupReceiverCommandQueueResolver(rxBleClient, 1)

    override fun addToGroup(receiverAddress: String, mode: GroupingBroadcastAudioMode): Completable {
        Timber.d("On ADD receiver $receiverAddress to group event")
        // Inside defer, the state change and timestamp happen on each subscription, not when
        // addToGroup is called, so a retried subscription repeats them.
        return Completable.defer {
            val broadcaster = broadcaster

            // CONNECTING is published before the command runs. The statusIgnoreTime stamp set next
            // is reset to 0 on both completion and error, so it is nonzero only while this request
            // is in flight.
            setReceiverStateAndNotify(receiverAddress, GroupingReceiverState.CONNECTING)

            (members[receiverAddress] as? XupMember)?.statusIgnoreTime =
                SystemClock.elapsedRealtime()

            // The command carries both MACs. The resolver calls commandSource with the receiver
            // device, and the Completable finishes only when the join succeeds and a matching
            // status event follows.
            resolver.execute(XupJoinBroadcastCommand(
                broadcasterAddress = MAC(address),
                receiverAddress = MAC(receiverAddress),
                audioMode = mode,
                commandSource = { receiverDevice ->
                    Completable.defer {
                        // The receiver is told the broadcaster's MAC and the numeric code of the
                        // requested audio mode.
                        receiverDevice.joinToBroadcast(MAC(address), mode.getCode())
                            .andThen(Completable.defer {
                                // Wait until the broadcaster reports the receiver as connected
                                broadcaster.observeNotification.ofType(BroadcastStatusEvent::class.java)
                                    .filter { isReceiverConnected(it, receiverAddress) }
                                    .take(1L)
                                    .timeout(requestTimeout, TimeUnit.MILLISECONDS)
                                    .ignoreElements()
                            })
                    }
                }
            ))
                .doOnComplete {
                    Timber.d("Receiver added. Address: $receiverAddress")
                    // CONNECTED is published only after the broadcaster's own report, not just the
                    // receiver's acknowledgement.
                    setReceiverStateAndNotify(
                        receiverAddress,
                        GroupingReceiverState.CONNECTED
                    )
                    (members[receiverAddress] as? XupMember)?.statusIgnoreTime = 0L
                }
                .doOnError {
                    Timber.w("Failed to add bleConnection. Address: $receiverAddress")
                    (members[receiverAddress] as? XupMember)?.statusIgnoreTime = 0L
                    // Only these two exceptions change the member's status and state; any other
                    // error just clears the stamp, and doOnError passes every error on to the
                    // subscriber. The address is taken from the exception, not from
                    // receiverAddress.
                    when (it) {
                        is ReceiverSecuredException -> {
                            (members[it.address.address] as? XupMember)?.status =
                                XupReceiverStatus.SECURED
                            // A secured receiver maps to DOUBLE_PRESS_REQUIRED; a powered-off one
                            // maps to POWER_ON_REQUIRED below.
                            setReceiverStateAndNotify(
                                it.address.address,
                                GroupingReceiverState.DOUBLE_PRESS_REQUIRED
                            )
                        }
                        is ReceiverPoweredOffException -> {
                            (members[it.address.address] as? XupMember)?.status =
                                XupReceiverStatus.POWER_OFF
                            setReceiverStateAndNotify(
                                it.address.address,
                                GroupingReceiverState.POWER_ON_REQUIRED
                            )
                        }
                    }
                }
        }
    }

    override fun removeFromGroup(receiverAddress: String): Completable {
        Timber.d("On REMOVE receiver $receiverAddress from group event")
        return Completable.defer {
            val broadcaster = broadcaster

            // Mirrors addToGroup: DISCONNECTING is published and the stamp is set when subscribed.
            setReceiverStateAndNotify(
                receiverAddress,
                GroupingReceiverState.DISCONNECTING
            )

            (members[receiverAddress] as? XupMember)?.statusIgnoreTime =
                SystemClock.elapsedRealtime()

            // The leave command carries only the receiver MAC; completion waits for the
            // broadcaster to report that receiver as disconnected.
            resolver.execute(XupLeaveBroadcastCommand(
                receiverAddress = MAC(receiverAddress),
                commandSource = { receiverDevice ->
                    Completable.defer {
                        receiverDevice.leaveFromBroadcast()
                            .andThen(Completable.defer {
                                // Wait until the broadcaster reports the receiver as disconnected
                                broadcaster.observeNotification.ofType(BroadcastStatusEvent::class.java)
                                    .filter {
                                        isReceiverDisconnected(
                                            it,
                                            receiverAddress
                                        )
                                    }
                                    .take(1L)
                                    .timeout(requestTimeout, TimeUnit.MILLISECONDS)
                                    .ignoreElements()
                            })
                    }
                }
            ))
                .doOnComplete {
                    Timber.d("Receiver removed. Address: $receiverAddress")
                    setReceiverStateAndNotify(
                        receiverAddress,
                        GroupingReceiverState.DISCONNECTED
                    )
                    (members[receiverAddress] as? XupMember)?.statusIgnoreTime = 0L
                }
                .doOnError {
                    // Only the stamp is cleared here; the state set above is left as it is and the
                    // error still reaches the subscriber.
                    Timber.w("Failed to remote receiver $receiverAddress")
                    (members[receiverAddress] as? XupMember)?.statusIgnoreTime = 0L
                }
        }
    }

    /**
     * The resolver is closed first, then the base class releases its own resources.
     */
    override fun release() {
        resolver.close()
        super.release()
    }

    override fun updateMemberData(receiverAddress: String, receiverInfo: BroadcastReceiverInfo) {
        val mac = MAC(receiverAddress)
        // Use the cached name if there is one, otherwise fetch it from the receiver
        val knownName = NameCacher.checkDeviceNameProvision(mac)
        // A cache hit sets the name and returns without any BLE traffic.
        if (knownName != null) {
            (members[mac.address] as? XupMember)?.name = knownName.name
            return
        }

        // The subscription is not kept or returned, so the fetch runs on its own after this method
        // returns, and its failure is only logged.
        resolver.execute(
            XupFetchParamCommand(mac) { receiverDevice ->
                Single.defer { receiverDevice.getName() }
            }
        )
            .subscribe(
                {
                    Timber.d("Successfully fetched name $it for receiver $receiverAddress")
                    (members[mac.address] as? XupMember)?.name = it
                    // Storing the fetched name means later calls for this MAC take the cache
                    // branch.
                    NameCacher.updateDeviceName(mac, it)
                },
                {
                    Timber.e("Failed to update name for receiver $receiverAddress reason=${it.message}")
                }
            )
    }

    /**
     * Members are always built as XupAlternativeMember from the receiver info and the given
     * timeout.
     */
    override fun createMember(info: BroadcastReceiverInfo, requestTimeout: Long): XupMember {
        return XupAlternativeMember.from(info, requestTimeout)
    }
}

// Receivers without XUP support or with an unknown status are ignored.
internal fun BroadcastStatusEvent.isReceiverConnected(address: String): Boolean {
    // Among entries that pass the filter, the first one whose address string equals address
    // exactly decides the result. If no entry matches, the result is false, so the wait in
    // addToGroup keeps going.
    return receiversList.toTypedArray()
        .filter { data ->
            data.deviceStatus != BroadcastReceiverStatus.DOESNT_SUPPORT_XUP
                    && data.deviceStatus != BroadcastReceiverStatus.UNKNOWN
        }
        .firstOrNull { data -> data.address.address == address }
        ?.let { data -> GroupingReceiverState.from(data.deviceStatus).isConnected() }
        ?: false
}

/**
 * A receiver that is missing from the list, or whose status is filtered out, gives false rather
 * than counting as disconnected. removeFromGroup then waits until a listed, supported entry
 * reports disconnected, or until the timeout.
 */
internal fun BroadcastStatusEvent.isReceiverDisconnected(address: String): Boolean {
    return receiversList.toTypedArray()
        .filter { data ->
            data.deviceStatus != BroadcastReceiverStatus.DOESNT_SUPPORT_XUP
                    && data.deviceStatus != BroadcastReceiverStatus.UNKNOWN
        }
        .firstOrNull { data -> data.address.address == address }
        ?.let { data -> GroupingReceiverState.from(data.deviceStatus).isDisconnected() }
        ?: false
}
