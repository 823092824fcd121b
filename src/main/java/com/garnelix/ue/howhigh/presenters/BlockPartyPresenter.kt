/*
 * Shows a speaker's party session on screen and turns user actions into commands for the speaker.
 * Device-cycle subscriptions push controller events to main-thread handlers. Those handlers read
 * the controller's session info under its protectionLock and redraw up to three member cells,
 * their names, track progress and the volume controls. User actions build Rx chains that run
 * through applyBackgroundTaskSchedulers and are held by subscribeToVisibleLifecycle. Starting a
 * party first checks the PartyUp and DoubleUp modes, and either shows a dialog or starts. The
 * presenter keeps a little state of its own between calls: the selection flag, a single
 * track-progress ticker and the largest member count seen.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.boom.core.chronicler.getRecord
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.avrcp.AVRCPCommand
import com.garnelix.ue.centurion.blockparty.BlockPartyManager
import com.garnelix.ue.centurion.blockparty.BlockPartySessionInfo
import com.garnelix.ue.centurion.blockparty.BlockPartyState
import com.garnelix.ue.centurion.blockparty.BlockPartyStatus
import com.garnelix.ue.centurion.blockparty.IBlockPartyController
import com.garnelix.ue.centurion.blockparty.PartyConnectionStatus
import com.garnelix.ue.centurion.blockparty.events.TrackPositionUpdatedEvent
import com.garnelix.ue.centurion.grouping.GroupingManager
import com.garnelix.ue.centurion.grouping.xup.base.BaseXupController
import com.garnelix.ue.centurion.legacy.utils.asLegacyDevice
import com.garnelix.ue.centurion.utils.MAC
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.centurion.utils.observeOnMainThread
import com.garnelix.ue.centurion.xup.BroadcastAudioOptions
import com.garnelix.ue.centurion.xup.BroadcastConfiguration
import com.garnelix.ue.centurion.xup.BroadcastState
import com.garnelix.ue.howhigh.App
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.contract.IBlockPartyPresenter
import com.garnelix.ue.howhigh.contract.IBlockPartyView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.UpdateSpeakerSelectedEvent
import com.garnelix.ue.howhigh.utils.broadcastBlockPartyStateChanged
import com.garnelix.ue.howhigh.utils.getColorInfo
import com.garnelix.ue.howhigh.utils.isPartyUpEnabled
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.toObservable
import java.util.concurrent.TimeUnit
import kotlin.concurrent.withLock
import timber.log.Timber

/**
 * A presenter tied to the active device through its base class. The controller and the grouping
 * controller are looked up again on every access from the current address, so after an
 * active-device change they point at the new speaker.
 */
class BlockPartyPresenter(
        val blockPartyManager: BlockPartyManager,
        val groupingManager: GroupingManager,
        deviceManager: DeviceManager,
        val chronicler: DeviceChronicler,

        ) : ActiveDeviceDependedPresenter<IBlockPartyView>(deviceManager), IBlockPartyPresenter {

    /**
     * Set by onSelected and cleared by onUnSelected. It is passed into update on later state,
     * connection and active-device refreshes.
     */
    private var isSelected: Boolean = false

    /**
     * Null when there is no active address or the manager has no controller for it. Every
     * `controller?.apply` block then silently does nothing.
     */
    private val controller: IBlockPartyController?
        get() = address?.let { blockPartyManager.getController(it) }
    /**
     * The safe cast returns null when the grouping controller is not a BaseXupController. In that
     * case disablePartyUp does nothing.
     */
    private val groupingController: BaseXupController?
        get() = (address?.let { groupingManager.getController(it) }) as? BaseXupController

    /**
     * Holds the one running progress ticker. updateTrack disposes it before starting a new one, so
     * only one member's progress advances at a time.
     */
    private var updateTrackDisposable: Disposable? = null
    /**
     * Only grows inside updateMembers, and is reset to 1 after a successful start.
     */
    private var maxDeviceCount: Int = 1


    /**
     * On start the screen is refreshed with the default isSelected of false.
     */
    override fun onStart() {
        super.onStart()
        update()
    }

    /**
     * These streams are attached only if a controller exists at subscription time. They are
     * registered with subscribeToDeviceCycle and observed on the main thread, so every handler
     * below touches the view from that thread.
     */
    override fun onDoDeviceSubscriptions(device: Device) {
        super.onDoDeviceSubscriptions(device)

        controller?.apply {
            subscribeToDeviceCycle(
                    observeState.observeOnMainThread().subscribe {
                        // OFF goes back to the plain connected screen. ON runs a full refresh. Any
                        // other state is ignored.
                        when (it) {
                            BlockPartyState.OFF -> showConnected()
                            BlockPartyState.ON -> update(isSelected)
                            else -> Unit
                        }
                    },
                    observeMemberStreaming.observeOnMainThread().subscribe { event -> onStreamingDeviceChanged(event.address) },
                    observeMemberConnection.observeOnMainThread().subscribe { event -> onMemberConnectionChanged(event.address, event.status) },
                    observeTrackPosition.observeOnMainThread().subscribe {
                        // Events with a zero track length are dropped, so no progress ticker
                        // starts for them.
                        if (it.length > 0) {
                            onTrackPositionChanged(it)
                        }
                    },
                    observeMetadata.observeOnMainThread().subscribe { onMemberMetadataUpdated(it.address) }
            )
        }
    }

    /**
     * The refresh receives true explicitly, so it does not depend on the order of these two lines.
     */
    override fun onSelected() {
        update(true)
        isSelected = true
    }

    override fun onUnSelected() {
        view?.hideInterruptXUPDialog()
        isSelected = false
    }

    /**
     * Posts the app-wide update event with a null payload.
     */
    override fun onUpdateNowClicked() {
        AppEventBus.post(UpdateSpeakerSelectedEvent(null))
    }


    /**
     * Needs both an active device and its chronicler record. If getRecord returns null, nothing is
     * shown.
     */
    private fun onBlockPartyUnsupported() {
        device?.apply {
            this.getRecord(chronicler)?.apply {
                view?.setupBlockPartyUnsupported(this.name, this.getColorInfo())
                view?.showBlockPartyUnsupported()
            }
        }
    }

    /**
     * Same lookup as the unsupported case, using the needs-update view methods instead.
     */
    private fun onBlockPartyNeedsUpdate() {
        device?.apply {
            this.getRecord(chronicler)?.apply {
                view?.setupBlockPartyNeedsUpdate(this.name, this.getColorInfo())
                view?.showBlockPartyNeedsUpdate()
            }
        }
    }

    override fun onDeviceConnected(device: Device) {
        super.onDeviceConnected(device)
        update(isSelected)
    }

    override fun onActiveDeviceChange(address: String?) {
        super.onActiveDeviceChange(address)
        update(isSelected)
    }


    /**
     * Reads info and renders while holding protectionLock, so the branch and the member drawing
     * use one snapshot. For example, status ON draws the enabled screen, the members and the
     * volume controls. Any status other than NEED_UPDATE, UNSUPPORTED or ON falls back to the
     * connected screen.
     */
    private fun update(isSelected: Boolean = false) {
        controller?.apply {
            protectionLock.withLock {
                val blockPartySessionInfo = info

                when (blockPartySessionInfo.status) {
                    BlockPartyStatus.NEED_UPDATE -> onBlockPartyNeedsUpdate()
                    BlockPartyStatus.UNSUPPORTED -> onBlockPartyUnsupported()
                    BlockPartyStatus.ON -> {
                        Timber.d("Party info $blockPartySessionInfo")
                        view?.showEnabled()
                        updateMembers(blockPartySessionInfo)
                        updateVolumeControlVisibility(blockPartySessionInfo)
                    }
                    else -> showConnected()
                }
            }
        }
    }

    /**
     * Only switches the view. Controller subscriptions are left to the base class.
     */
    override fun onDeviceDisconnected(device: Device) {
        super.onDeviceDisconnected(device)
        view?.showDisconnected()
    }

    /**
     * Ignores the event's own fields and reloads the whole session info, so any membership change
     * redraws the volume controls and all the cells.
     */
    private fun onMemberConnectionChanged(mac: MAC?, status: PartyConnectionStatus) {
        Timber.d("CONNECTION STATE notification")
        controller?.apply {
            protectionLock.withLock {
                val partyInfo = info
                updateVolumeControlVisibility(partyInfo)
                updateMembers(partyInfo)
            }
        }
    }

    /**
     * A streaming change redraws only the cells. The volume controls keep their current
     * visibility.
     */
    private fun onStreamingDeviceChanged(mac: MAC?) {
        controller?.apply {
            protectionLock.withLock {
                val partyInfo = info
                updateMembers(partyInfo)
            }
        }
    }

    /**
     * Volume controls appear only with two or more members. With one member, or none, the hint
     * with the speaker's name is shown instead.
     */
    private fun updateVolumeControlVisibility(partyInfo: BlockPartySessionInfo) {
        if (partyInfo.members.size > 1) {
            view?.showVolumeControls()
        } else {
            showBlockPartyHint()
        }
    }

    /**
     * The name is fetched in the background. A failure is only logged, and no hint is shown.
     */
    private fun showBlockPartyHint() {
        device?.run {
            subscribeToVisibleLifecycle(
                    getName()
                            .applyBackgroundTaskSchedulers()
                            .subscribe(
                                    { name ->
                                        view?.showBlockPartyHint(name)
                                    },
                                    { error ->
                                        Timber.e(error, "Failed get speaker name")
                                    }
                            )
            )
        }
    }

    /**
     * Used for the OFF state and after a failed start. It shows the connected screen with the
     * speaker's name.
     */
    private fun showConnected() {
        device?.run {
            subscribeToVisibleLifecycle(
                    getName()
                            .applyBackgroundTaskSchedulers()
                            .subscribe(
                                    { result ->
                                        view?.showConnected(result)
                                    },
                                    { error ->
                                        Timber.e(error, "Unable obtain device name ")
                                    }
                            )
            )
        }
    }

    /**
     * Both checks must succeed before anything happens. If either fails, for example because there
     * is no device, the error is logged and no party starts. PartyUp takes precedence: (true, any)
     * shows the PartyUp dialog, (false, false) starts the party, and (false, true) shows the
     * DoubleUp dialog.
     */
    override fun tryToStart() {
        Timber.d("Check X-UP state before Block Party start")
        subscribeToVisibleLifecycle(
                Single
                        .zip(
                                isPartyUpEnabled(groupingManager), isDoubleUpEnabled()
                        ) { isPartyUpEnabled, isDoubleUpEnabled -> Pair(isPartyUpEnabled, isDoubleUpEnabled) }
                        .applyBackgroundTaskSchedulers()
                        .subscribe(
                                { (isPartyUpEnabled, isDoubleUpEnabled) ->
                                    when {
                                        isPartyUpEnabled -> view?.showPartyUpEnabledDialog()
                                        !isDoubleUpEnabled -> startBlockParty()
                                        else -> view?.showDoubleUpEnabledDialog()
                                    }
                                },
                                { error ->
                                    Timber.e(error, "Error while checking PartyUp/DoubleUp state")
                                }
                        )
        )
    }

    /**
     * Sends a DISABLE broadcast configuration and starts the party when it completes. The error
     * handler is empty, so a failure just leaves the party unstarted.
     */
    override fun disablePartyUp() {
        groupingController?.apply {
            subscribeToVisibleLifecycle(
                    this
                            .setBroadcastMode(BroadcastConfiguration(BroadcastState.DISABLE, BroadcastAudioOptions.DOUBLE_UP))
                            .applyBackgroundTaskSchedulers()
                            .subscribe({ startBlockParty() }, {})
            )
        }
    }

    /**
     * Runs only when asLegacyDevice hands over a legacy device. The party starts after restreaming
     * mode stops, and a failure is logged instead.
     */
    override fun disableDoubleUp() {
        device?.asLegacyDevice { legacyDevice ->
            subscribeToVisibleLifecycle(
                    legacyDevice
                            .stopRestreamingMode()
                            .applyBackgroundTaskSchedulers()
                            .subscribe({ startBlockParty() }, {
                                Timber.e(it, "Failed stop restreaming mode")
                            })
            )
        }
    }

    /**
     * The animation and the delayed OFF broadcast run only when endBlockParty completes.
     * endBlockParty turns stop errors into completion, so in practice only a missing controller
     * reaches the error branch.
     */
    override fun onEndBlockParty() {
        subscribeToVisibleLifecycle(
                endBlockParty()
                        .applyBackgroundTaskSchedulers()
                        .subscribe(
                                {
                                    view?.playEndPartyAnimation()
                                    broadcastBlockPartyEnd()

                                },
                                {
                                    Timber.e(it, "Unable to end block party")
                                }
                        )
        )
    }

    /**
     * With no controller this errors with a bare RuntimeException.
     */
    private fun endBlockParty(): Completable = controller?.stop()?.onErrorComplete() ?: Completable.error(RuntimeException())

    /**
     * Guest numbers are offset by one against the member list, so guest 0 kicks members[1]. The
     * animation still receives the original guestNumber.
     */
    override fun kickGuest(guestNumber: Int) {
        Timber.d("Kick guest №$guestNumber")
        subscribeToVisibleLifecycle(
                kickPartyMember(guestNumber + 1)
                        .applyBackgroundTaskSchedulers()
                        .subscribe(
                                { view?.animateKickGuest(guestNumber) },
                                { Timber.e(it, "Failed to kick quest") }
                        )
        )
    }

    /**
     * Toggles playback: a member that is already streaming gets PAUSE, and any other member gets
     * PLAY. If either command fails, PLAY is sent once as a fallback. Nothing is sent while no
     * device is active.
     */
    override fun handleMemberPlayClicked(mac: MAC) {
        controller?.apply {
            protectionLock.withLock {
                val partyInfo = info
                val device = device
                if (device != null) {
                    subscribeToVisibleLifecycle(
                            (if (partyInfo.streamingMemberAddress == mac) pauseTrack(mac) else playTrack(mac))
                                    .applyBackgroundTaskSchedulers()
                                    .onErrorResumeNext { playTrack(mac) }
                                    .subscribe(
                                            {},
                                            { Timber.e(it, "Unable handle member play clicked event") }
                                    )
                    )
                }
            }
        }
    }

    /**
     * Both the result and any error are discarded.
     */
    override fun skipTrack(address: MAC) {
        subscribeToVisibleLifecycle(
                sendAVRCPCCommand(AVRCPCommand.SKIP_FORWARD, address)
                        .applyBackgroundTaskSchedulers()
                        .subscribe({}, {})
        )
    }

    /**
     * The up and down handlers differ only in the second argument to adjustVolume. Results and
     * errors are ignored.
     */
    override fun onVolumeUpPressed() {
        device?.asLegacyDevice { legacyDevice ->
            subscribeToVisibleLifecycle(
                    legacyDevice
                            .adjustVolume(false, 0)
                            .applyBackgroundTaskSchedulers()
                            .subscribe({ }, { })
            )
        }
    }

    override fun onVolumeDownPressed() {
        device?.asLegacyDevice { legacyDevice ->
            subscribeToVisibleLifecycle(
                    legacyDevice
                            .adjustVolume(false, 1)
                            .applyBackgroundTaskSchedulers()
                            .subscribe({ }, { })
            )
        }
    }

    /**
     * Errors when no device is active, which makes the zip in tryToStart fail.
     */
    private fun isPartyUpEnabled(groupingManager: GroupingManager): Single<Boolean> =
            device?.isPartyUpEnabled(groupingManager) ?: Single.error(RuntimeException())


    /**
     * There are three outcomes. No device gives an error. A device for which asLegacyDevice yields
     * null gives false. Otherwise the device's streaming status is mapped through
     * isDevicePairedStatus.
     */
    private fun isDoubleUpEnabled(): Single<Boolean> =
            device
                    ?.let { device ->
                        device.asLegacyDevice { legacyDevice ->
                            legacyDevice.getDeviceStreamingStatus().map { it.isDevicePairedStatus() }
                        } ?: Single.just(false)
                    }
                    ?: Single.error(RuntimeException())


    /**
     * The presenter label makes subscribeToVisibleLifecycle, view and showConnected refer to the
     * presenter inside the controller's apply scope. On success the cells are redrawn from fresh
     * info under the lock, and the count is reset before the start animation plays.
     */
    private fun startBlockParty() {
        controller?.apply {
            this@BlockPartyPresenter.subscribeToVisibleLifecycle(
                    start()
                            .applyBackgroundTaskSchedulers()
                            .subscribe({
                                protectionLock.withLock {
                                    updateMembers(info)
                                    maxDeviceCount = 1
                                }
                                this@BlockPartyPresenter.view?.playStartPartyAnimation()
                            }, {
                                Timber.e("Unable start block party")
                                this@BlockPartyPresenter.showConnected()
                            })
            )
        }
    }

    /**
     * For each member index it draws the cell, marks the streaming member and restarts its ticker,
     * and requests the member's name. It then records the largest count and blanks the unused
     * cells. Callers already hold protectionLock, so the nested withLock below can only proceed if
     * that lock is reentrant.
     */
    private fun updateMembers(info: BlockPartySessionInfo) {
        for (i in info.members.indices) {
            val member = info.members[i]
            val memberAddress = member.address

            //draw cell
            view?.updateCell(i, member)

            //show this cell be active
            if (memberAddress == info.streamingMemberAddress) {
                view?.showStreamingCell(i, member)
                //update track info
                controller?.apply {
                    protectionLock.withLock {
                        // Passes the controller's current info, not the info parameter, so the
                        // track position is found in the latest member list.
                        updateTrack(member.address, member.trackLength, member.trackPosition, this.info)
                    }
                }
            }

            updateCellName(i, memberAddress)
        }

        // The count only ever rises: seeing 3 members and then 2 leaves it at 3.
        if (info.members.size > maxDeviceCount) {
            maxDeviceCount = info.members.size
        }

        // Example: with 2 members, cells 0 and 1 are drawn above and cell 2 is cleared with
        // updateCell(2, null). Only cells 0 to 2 are ever cleared.
        updateNotActiveCells(info)
    }

    /**
     * A mac that matches no member is ignored. A matching cell is redrawn as streaming or
     * connected, depending on whether it is the current streaming member.
     */
    private fun onMemberMetadataUpdated(mac: MAC?) {
        controller?.apply {
            protectionLock.withLock {
                val partyInfo = info

                val position = partyInfo.members.indexOfFirst { it.address == mac }

                if (position != -1) {
                    val member = partyInfo.members[position]
                    if (mac == partyInfo.streamingMemberAddress) {
                        view?.showStreamingCell(position, member)
                    } else {
                        view?.showConnectedCell(position, member)
                    }
                }
            }
        }
    }

    /**
     * Null for an index past the end of the list, or when the member's own address is null.
     */
    private fun getMemberAddress(number: Int, info: BlockPartySessionInfo): MAC? =
            if (number < info.members.size) {
                info.members[number].address
            } else {
                null
            }


    /**
     * Each empty cell among indices 0 to 2 is redrawn with a null member.
     */
    private fun updateNotActiveCells(blockPartyInfo: BlockPartySessionInfo) =
            getNotActiveCells(blockPartyInfo)
                    .forEach {
                        view?.updateCell(it, null)
                    }

    /**
     * Blank names are filtered out, which leaves the cell's current text in place. Errors are only
     * logged.
     */
    private fun updateCellName(number: Int, macAddress: MAC?) {
        subscribeToVisibleLifecycle(
                getDeviceName(number, macAddress)
                        .filter { !it.isBlank() }
                        .applyBackgroundTaskSchedulers()
                        .subscribe(
                                { view?.setDeviceName(number, it) },
                                { Timber.e(it, "Error getting device name") }
                        )
        )
    }

    /**
     * With no mac, or no active device, this yields the new-DJ string. If the name lookup fails,
     * it falls back to a numbered stub.
     */
    private fun getDeviceName(number: Int, mac: MAC?): Single<String> =
            if (mac != null) {
                val device = this.device
                if (device != null) {
                    device.getBlockPartyConnectedDeviceName(mac)
                            .onErrorResumeNext { getStubDeviceName(number) }
                } else {
                    Single.just(App.instance.getString(R.string.block_party_new_dj))
                }
            } else {
                Single.just(App.instance.getString(R.string.block_party_new_dj))
            }

    /**
     * The stub number is one-based, so cell 0 is formatted with "1".
     */
    private fun getStubDeviceName(number: Int): Single<String> = Single.just(App.instance.getString(R.string.block_party_dj_num, (number + 1).toString()))


    /**
     * The OFF state broadcast goes out 2000 ms after the stop completes. It is skipped when there
     * is no device.
     */
    private fun broadcastBlockPartyEnd() {
        device?.apply {
            subscribeToVisibleLifecycle(
                    Single
                            .timer(2000, TimeUnit.MILLISECONDS)
                            .subscribe({ broadcastBlockPartyStateChanged(BlockPartyState.OFF) }, {})
            )
        }
    }

    /**
     * A missing controller gives a RuntimeException. The lock is held only while the Completable
     * is built, not while the kick actually runs.
     */
    private fun kickPartyMember(number: Int): Completable =
            controller
                    ?.let { controller ->
                        controller.protectionLock.withLock {
                            // If number is not below the member count, an
                            // IndexOutOfBoundsException comes back as a Completable error.
                            controller.info.members.getOrNull(number)
                                    ?.let { controller.kickMember(it.address) }
                                    ?: Completable.error(IndexOutOfBoundsException("No party member at $number"))
                        }
                    }
                    ?: Completable.error(RuntimeException())

    /**
     * Kicks every member after index 0. Each kick error is turned into completion, so one failure
     * does not stop the others.
     */
    private fun kickPartyMembers(): Completable =
            controller
                    ?.let { controller ->
                        controller.protectionLock.withLock {
                            val info = controller.info
                            info.members
                                    .subList(1, info.members.size)
                                    .toObservable()
                                    .flatMapCompletable { controller.kickMember(it.address).onErrorComplete() }
                        }
                    }
                    ?: Completable.error(RuntimeException())

    private fun pauseTrack(address: MAC) = sendAVRCPCCommand(AVRCPCommand.PAUSE, address)

    private fun playTrack(address: MAC) = sendAVRCPCCommand(AVRCPCommand.PLAY, address)

    /**
     * Errors when no device is active. Both pauseTrack and playTrack depend on this.
     */
    private fun sendAVRCPCCommand(avrcpCommand: AVRCPCommand, address: MAC): Completable =
            device?.sendAVRCPCommand(avrcpCommand, address) ?: Completable.error(RuntimeException())


    /**
     * Active cells are the indices 0 to 2 that have a non-null member address, which is exactly
     * the complement of getNotActiveCells.
     */
    private fun getActiveCells(partyInfo: BlockPartySessionInfo): List<Int> = (0..2).filter { getMemberAddress(it, partyInfo) != null }

    private fun getNotActiveCells(partyInfo: BlockPartySessionInfo): List<Int> = (0..2).filter { getMemberAddress(it, partyInfo) == null }


    /**
     * Uses the event's own length and position, but looks the member up in the current info under
     * the lock.
     */
    private fun onTrackPositionChanged(event: TrackPositionUpdatedEvent) {
        controller?.apply {
            protectionLock.withLock {
                val partyInfo = info
                updateTrack(event.address, event.length, event.position, partyInfo)
            }
        }
    }

    /**
     * The old ticker is always disposed first. If the address matches no member, nothing new is
     * shown or started. The ticker counts 1, 2, 3… seconds and adds 1000 per second to the start
     * position. For example, position 30000 with length 31500 shows 31000 after one second. At two
     * seconds it reaches 32000, which exceeds 31500, so the ticker stops.
     */
    private fun updateTrack(address: MAC?, length: Int, position: Int, blockPartyInfo: BlockPartySessionInfo) {
        updateTrackDisposable?.dispose()

        val memberPosition = getMemberPosition(blockPartyInfo, address)

        if (memberPosition != -1) {
            //show current state
            view?.updateTrackProgress(memberPosition, length, position)

            updateTrackDisposable =
                    Flowable.interval(1, TimeUnit.SECONDS)
                            .map { it + 1 }
                            .map { (position + it * 1000) }
                            .applyBackgroundTaskSchedulers()
                            .subscribe(
                                    { newPosition ->
                                        if (newPosition <= length) {
                                            view?.updateTrackProgress(memberPosition, length, newPosition.toInt())
                                        } else {
                                            updateTrackDisposable?.dispose()
                                        }
                                    },
                                    { Timber.e("Streaming device not found") }
                            )
        }
    }

    /**
     * Returns the first matching index, or -1. A null address matches a member whose address is
     * null.
     */
    private fun getMemberPosition(partyInfo: BlockPartySessionInfo, address: MAC?): Int {
        partyInfo.members.forEachIndexed { index, blockPartyDeviceInfo ->
            if (blockPartyDeviceInfo.address == address) {
                return index
            }
        }
        return -1
    }
}
