/*
 * Manages a broadcaster's group of BLE receivers. Join, leave and parameter-fetch commands all go
 * through one receiver command queue. A join or leave counts as done only when the receiver's own
 * advertisement shows the new state. Two subscriptions feed processReceiversInfo: one to
 * advertisements from other BOOM devices and one to the broadcaster's status notifications.
 * updateMemberData fills in member name, color and serial number from a per-MAC cache, and reads
 * them from the receiver when the cache has no entry. autoStartXUP opens the subscriptions and
 * starts advertisement listening before the subclass's broadcast mode. release closes the queue
 * and drops everything.
 */
package com.garnelix.ue.centurion.grouping.xup.base

import android.os.SystemClock
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.ble.BLEDiscoverer
import com.garnelix.ue.centurion.ble.LegacyBLEAdvertisementInfo
import com.garnelix.ue.centurion.grouping.constants.GroupingBroadcastAudioMode
import com.garnelix.ue.centurion.grouping.constants.GroupingReceiverState
import com.garnelix.ue.centurion.grouping.utils.getCode
import com.garnelix.ue.centurion.grouping.xup.XupAlternativeMember
import com.garnelix.ue.centurion.grouping.xup.XupBaseMemberInfo
import com.garnelix.ue.centurion.grouping.xup.XupMember
import com.garnelix.ue.centurion.grouping.xup.XupReceiverStatus
import com.garnelix.ue.centurion.grouping.xup.receiver.XupFetchParamCommand
import com.garnelix.ue.centurion.grouping.xup.receiver.XupJoinBroadcastCommand
import com.garnelix.ue.centurion.grouping.xup.receiver.XupLeaveBroadcastCommand
import com.garnelix.ue.centurion.grouping.xup.receiver.XupReceiverCommandQueueResolver
import com.garnelix.ue.centurion.grouping.xup.receiver.exception.ReceiverPoweredOffException
import com.garnelix.ue.centurion.grouping.xup.receiver.exception.ReceiverSecuredException
import com.garnelix.ue.centurion.utils.IDeviceInfoCacher
import com.garnelix.ue.centurion.utils.MAC
import com.garnelix.ue.centurion.utils.observeOnBackgroundScheduler
import com.garnelix.ue.centurion.utils.observeOnMainThread
import com.garnelix.ue.centurion.xup.BroadcastReceiverInfo
import com.garnelix.ue.centurion.xup.events.BroadcastStatusEvent
import com.polidea.rxandroidble2.RxBleClient
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function3
import timber.log.Timber
import java.util.concurrent.TimeUnit
import com.garnelix.ue.centurion.ble.BLEAdvertisementPackageReceivedEvent
import com.garnelix.ue.centurion.devicedata.BroadcastReceiverStatus

/**
 * Subclasses supply initBroadcastMode and suspendBroadcastMode. autoStartXUP runs the first only
 * after advertisement listening has begun, and autoStopXUP runs the second only after listening
 * has stopped.
 */
internal abstract class BaseXupBLEController(broadcaster: Device,
                                             rxBleClient: RxBleClient,
                                             private val bleDiscoverer: BLEDiscoverer,
                                             private val cacher: IDeviceInfoCacher<XupBaseMemberInfo>
) : BaseXupController(broadcaster) {

    /**
     * Null means "not subscribed". subscribeToBleEvents checks this, so repeated calls do not add
     * a second subscription, and release sets it back to null so a later start can subscribe
     * again.
     */
    private var bleEventsDisposable: Disposable? = null
    private var broadcasterEventsDisposable: Disposable? = null
    /**
     * Every join, leave and fetch command below shares this one queue, and release closes it.
     */
    private val resolver = XupReceiverCommandQueueResolver(rxBleClient, 1)

    /**
     * Milliseconds. Join and leave use it to bound the wait for a confirming advertisement, so a
     * receiver that never reports the change fails after 30 s.
     */
    override val requestTimeout: Long = 30000L

    init {
        // Runs at construction, so advertisement events are handled before autoStartXUP; the call
        // in autoStartXUP is then a no-op unless release cleared the disposable.
        subscribeToBleEvents()
    }

    abstract fun initBroadcastMode(): Completable
    abstract fun suspendBroadcastMode(): Completable

    override fun addToGroup(receiverAddress: String,
                            mode: GroupingBroadcastAudioMode
    ): Completable {
        Timber.d("On ADD receiver $receiverAddress to group event")
        // Deferred so the state change, timestamp and command run on each subscription, not when
        // addToGroup is called.
        return Completable.defer {
            setReceiverStateAndNotify(receiverAddress, GroupingReceiverState.CONNECTING)

            members[receiverAddress]?.also {
                // Stamped with elapsed realtime when the change starts; both the completion and
                // error paths below reset it to 0.
                it.statusIgnoreTime = SystemClock.elapsedRealtime()
            }
            resolver.execute(
                    XupJoinBroadcastCommand(
                            address = MAC(receiverAddress),
                            boomboxAddress = MAC(address),
                            mode = mode) { device ->
                        Completable.defer {
                            // The join command succeeding is not enough. The chain completes only
                            // after an advertisement from this receiver shows it playing with
                            // broadcastMAC equal to this broadcaster; otherwise the timeout raises
                            // an error.
                            device.joinToBroadcast(MAC(address), mode.getCode())
                                    .andThen(
                                            // Wait until the receiver advertises that it joined this broadcaster
                                            Completable.defer {
                                                // take(1) ends the wait on the first matching
                                                // advertisement, and ignoreElements turns that into
                                                // plain completion.
                                                bleDiscoverer.observeAdvertisement
                                                        .filter { it.device.address == receiverAddress }
                                                        .filter { it.isReceiverConnected(address) }
                                                        .take(1)
                                                        .timeout(requestTimeout, TimeUnit.MILLISECONDS)
                                                        .ignoreElements()
                                            }
                                    )
                        }
                    }
            )
                    .doOnComplete {
                        Timber.d("Receiver added. Address: $receiverAddress")
                        setReceiverStateAndNotify(receiverAddress, GroupingReceiverState.CONNECTED)

                        members[receiverAddress]?.also {
                            it.statusIgnoreTime = 0L
                        }
                    }
                    .doOnError { error ->
                        Timber.w("Failed to add bleConnection. Address: $receiverAddress")

                        members[receiverAddress]?.also {
                            it.statusIgnoreTime = 0L
                        }
                        // The member and state are picked by the address carried in the exception,
                        // not receiverAddress. doOnError does not consume the error, so every
                        // failure still reaches the subscriber.
                        if (error is ReceiverSecuredException) {
                            members[error.address.address]?.also {
                                it.status = XupReceiverStatus.SECURED
                            }
                            setReceiverStateAndNotify(error.address.address,
                                    GroupingReceiverState.DOUBLE_PRESS_REQUIRED)
                        } else if (error is ReceiverPoweredOffException) {
                            members[error.address.address]?.also {
                                it.status = XupReceiverStatus.POWER_OFF
                            }
                            setReceiverStateAndNotify(error.address.address,
                                    GroupingReceiverState.POWER_ON_REQUIRED)
                        }
                    }
        }
    }

    override fun removeFromGroup(receiverAddress: String): Completable {
        Timber.d("On REMOVE receiver $receiverAddress from group event")
        return Completable.defer {
            setReceiverStateAndNotify(receiverAddress, GroupingReceiverState.DISCONNECTING)

            members[receiverAddress]?.also {
                it.statusIgnoreTime = SystemClock.elapsedRealtime()
            }

            resolver.execute(
                    XupLeaveBroadcastCommand(MAC(receiverAddress)) { device ->
                        Completable.defer {
                            // Mirrors the join flow: completion needs an advertisement showing the
                            // receiver no longer plays this broadcaster.
                            device.leaveFromBroadcast()
                                    .andThen(
                                            // Wait until the receiver advertises that it left this broadcaster
                                            Completable.defer {
                                                bleDiscoverer.observeAdvertisement
                                                        .filter { it.device.address == receiverAddress }
                                                        .filter { it.isReceiverDisconnected(address) }
                                                        .take(1)
                                                        .timeout(requestTimeout, TimeUnit.MILLISECONDS)
                                                        .ignoreElements()
                                            }
                                    )
                        }
                    }
            )
                    .doOnComplete {
                        Timber.d("Receiver removed. Address: $receiverAddress")
                        setReceiverStateAndNotify(receiverAddress,
                                GroupingReceiverState.DISCONNECTED)

                        members[receiverAddress]?.also {
                            it.statusIgnoreTime = 0L
                        }
                    }
                    .doOnError {
                        Timber.w("Failed to remote receiver $receiverAddress")

                        members[receiverAddress]?.also {
                            it.statusIgnoreTime = 0L
                        }
                    }
        }
    }

    /**
     * Every member made here is an XupAlternativeMember built with the given timeout.
     */
    override fun createMember(info: BroadcastReceiverInfo, requestTimeout: Long): XupMember =
            XupAlternativeMember.from(info, requestTimeout)

    /**
     * Order: close the command queue, dispose both subscriptions and null them, stop advertisement
     * listening, then let the base class release.
     */
    override fun release() {
        resolver.close()
        bleEventsDisposable?.dispose()
        bleEventsDisposable = null
        broadcasterEventsDisposable?.dispose()
        broadcasterEventsDisposable = null
        // hashCode is the listener key; it must equal the one passed to
        // beginAdvertisementListening in autoStartXUP.
        bleDiscoverer.stopAdvertisementListening(this.hashCode())
        super.release()
    }

    override fun autoStartXUP(): Completable {
        // fromCallable delays the subscribe calls until the Completable is subscribed. Order:
        // event subscriptions first, then advertisement listening, then the subclass's broadcast
        // mode.
        return Completable.fromCallable {
            subscribeToBleEvents()
            subscribeToBroadcasterStatusEvent()
        }.andThen(
                Completable.fromCallable { bleDiscoverer.beginAdvertisementListening(this.hashCode()) }
        ).andThen(
                initBroadcastMode()
        )
    }

    override fun autoStopXUP(): Completable {
        // Only advertisement listening and broadcast mode stop here; both event subscriptions stay
        // active until release.
        return Completable.fromCallable { bleDiscoverer.stopAdvertisementListening(this.hashCode()) }
                .andThen(suspendBroadcastMode())
    }

    private fun subscribeToBroadcasterStatusEvent() {
        if (broadcasterEventsDisposable == null) {
            // Runs on the background scheduler, while advertisement events are handled on the main
            // thread, so processReceiversInfo is reached from both.
            broadcasterEventsDisposable = broadcaster.observeNotification
                    .ofType(BroadcastStatusEvent::class.java)
                    .observeOnBackgroundScheduler()
                    .subscribe { m ->
                        Timber.d("Received receivers from broadcaster ${m.receiversList.size}")
                        // Each BroadcastStatusEvent passes its whole receiver list as varargs with
                        // the flag false; the advertisement path passes true with one receiver.
                        processReceiversInfo(false, *m.receiversList.toTypedArray())
                    }
        }
    }

    private fun subscribeToBleEvents() {
        if (bleEventsDisposable == null) {
            // Drops the broadcaster's own advertisements and any device whose PID is not BOOM.
            bleEventsDisposable = bleDiscoverer.observeAdvertisement
                    .filter { it.device.address != address }
                    .filter { it.info.pid == LegacyBLEAdvertisementInfo.Companion.BLEDevicePID.BOOM.id }
                    .observeOnMainThread()
                    .subscribe { event ->
                        val info = event.info
                        // Only legacy advertisement info can be converted; other info types are
                        // ignored.
                        if (info is LegacyBLEAdvertisementInfo) {
                            processReceiversInfo(true,
                                    info.toBroadcastReceiverInfo(address, event.device.address))
                        }
                    }
        }
    }

    /**
     * Three cases. If the cache has the MAC and the name revision differs (cached 3, advertised
     * 4), only the name is re-read. If the revision matches, cached data is applied to the member.
     * If there is no cache entry, name, color and serial are read from the receiver.
     */
    override fun updateMemberData(receiverAddress: String, receiverInfo: BroadcastReceiverInfo) {
        val mac = MAC(receiverAddress)
        cacher[mac]?.let { deviceInfo ->
            if (deviceInfo.info.nameRevision != receiverInfo.nameRevision) {
                Timber.d("Name revision was changed. Cached: ${deviceInfo.info.nameRevision}, advertised: ${receiverInfo.nameRevision}.")
                updateXupMemberName(receiverAddress, receiverInfo.nameRevision)
            } else {
                deviceInfo.info.let {
                    // A color of 0 counts as unknown. A cached 0 is replaced by a nonzero
                    // advertised color, and the updated info is written back to the cache.
                    if (it.color == 0 && receiverInfo.deviceColor != 0) {
                        it.color = receiverInfo.deviceColor
                        updateXupMember(it, receiverAddress)
                        cacher.remove(mac)
                        cacher.set(mac, it)
                    } else {
                        updateXupMember(it, receiverAddress)
                    }
                }
            }
        // Not cached yet: read name, color and serial number from the receiver itself
        } ?: resolver.execute(XupFetchParamCommand(mac) { device ->
            Single.zip(
                    device.getName(),
                    device.getColor(),
                    device.getSerialNumber(),
                    Function3<String, Int, String, XupBaseMemberInfo> { name: String, color: Int, serial: String ->
                        XupBaseMemberInfo(
                                name = name,
                                color = color,
                                serialNumber = serial,
                                nameRevision = receiverInfo.nameRevision)
                    })
        })
                .subscribe({ info ->
                    if (info.color == 0 && receiverInfo.deviceColor != 0) {
                        info.color = receiverInfo.deviceColor
                    }
                    updateXupMember(info, receiverAddress)
                    Timber.d("Receiver $mac cache data updated: $info")
                    // The cache is written only on success, so after a failed fetch the next call
                    // for this MAC tries again.
                    cacher[mac] = info
                }, {
                    Timber.w("Failed to update receiver cache data. Address: $mac")
                })
    }

    private fun updateXupMemberName(address: String, nameRevision: Int) {
        val mac = MAC(address)
        resolver.execute(XupFetchParamCommand(mac) { device ->
            device.getName()
        })
                .subscribe({ name ->
                    Timber.d("New member name: $name")
                    // If the cache entry is gone when the name arrives, nothing changes. Otherwise
                    // color and serial come from the cached info, and only the name and revision
                    // are new.
                    cacher[address]?.info?.also { deviceInfo ->
                        XupBaseMemberInfo(
                                name = name,
                                color = deviceInfo.color,
                                serialNumber = deviceInfo.serialNumber,
                                nameRevision = nameRevision)
                                .also { newInfo ->
                                    updateXupMember(newInfo, address)
                                    cacher.remove(mac)
                                    cacher[mac] = newInfo
                                }
                    }
                }, {
                    Timber.w("Failed to update receiver name. Address: $mac")
                })
    }

    /**
     * Copies all four fields onto the member; if the address is not a member, every assignment is
     * skipped.
     */
    private fun updateXupMember(info: XupBaseMemberInfo,
                                address: String) {
        members[address]?.name = info.name
        members[address]?.color = info.color
        members[address]?.serialNumber = info.serialNumber
        members[address]?.nameRevision = info.nameRevision
    }
}

/**
 * Non-legacy info never counts as connected, so the join wait ignores such advertisements.
 */
internal fun BLEAdvertisementPackageReceivedEvent.isReceiverConnected(broadcasterAddress: String): Boolean {
    val info = info as? LegacyBLEAdvertisementInfo
    return info != null
        && info.broadcastStatus.isPlaying()
        && info.broadcastMAC.address == broadcasterAddress
}

/**
 * Non-legacy info also returns false here, so it matches neither predicate and cannot confirm a
 * join or a leave.
 */
internal fun BLEAdvertisementPackageReceivedEvent.isReceiverDisconnected(broadcasterAddress: String): Boolean {
    val info = info as? LegacyBLEAdvertisementInfo
    return if (info != null) {
        !info.broadcastStatus.isPlaying()
            || info.broadcastMAC.address != broadcasterAddress
    } else false
}

/**
 * Converts an advertisement into receiver info as seen from one broadcaster. A nonzero volume
 * becomes true, and only "playing with broadcastMAC equal to broadcasterAddress" becomes
 * PLAYING_THIS_BROADCAST.
 */
internal fun LegacyBLEAdvertisementInfo.toBroadcastReceiverInfo(
    broadcasterAddress: String,
    receiverAddress: String
): BroadcastReceiverInfo {
    return BroadcastReceiverInfo(
        MAC(receiverAddress),
        color,
        volume != 0x00,
        battery,
        nameRevision,
        if (broadcastStatus.isPlaying() && broadcastMAC.address == broadcasterAddress) {
            BroadcastReceiverStatus.PLAYING_THIS_BROADCAST
        } else {
            // Playing another broadcaster, or not playing, keeps the advertised status unchanged.
            broadcastStatus
        },
        isCharging
    )
}
