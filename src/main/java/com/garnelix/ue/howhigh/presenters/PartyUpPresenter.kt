/*
 * The view drives the presenter through start and stop, drag callbacks and button presses. The
 * presenter queries the active device and its grouping controller, then tells the view what to
 * draw. onStart refreshes the host. For a speaker connected over SPP that supports Party Up,
 * observeGroup subscribes to broadcaster and discovery changes, and each change reruns
 * updateMembers to split the controller's members into connectedMembers and drawerMembers. Group
 * changes, Block Party and input checks, stereo mode and balance all go through Rx requests kept
 * with subscribeToVisibleLifecycle. The drawer adapter reads its rows back through
 * getDrawerMembersSize and getDrawerMember.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import com.garnelix.ue.boom.core.centurion.activeDeviceRecord
import com.garnelix.ue.boom.core.centurion.isFeatureSupported
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.ble.BLEDiscoverer
import com.garnelix.ue.centurion.blockparty.BlockPartyState
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.cpp.device.CPPDevice
import com.garnelix.ue.centurion.cpp.devicedata.ChannelSource
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.features.Feature
import com.garnelix.ue.centurion.grouping.GroupingManager
import com.garnelix.ue.centurion.grouping.constants.GroupingBroadcastAudioMode
import com.garnelix.ue.centurion.grouping.constants.GroupingReceiverState
import com.garnelix.ue.centurion.grouping.inerfaces.IGroupingController
import com.garnelix.ue.centurion.grouping.xup.XupMember
import com.garnelix.ue.centurion.grouping.xup.XupReceiverStatus
import com.garnelix.ue.centurion.grouping.xup.base.BaseXupController
import com.garnelix.ue.centurion.grouping.xup.receiver.exception.ReceiverPoweredOffException
import com.garnelix.ue.centurion.grouping.xup.receiver.exception.ReceiverSecuredException
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.centurion.utils.observeOnMainThread
import com.garnelix.ue.centurion.xup.BroadcastAudioOptions
import com.garnelix.ue.centurion.xup.BroadcastConfiguration
import com.garnelix.ue.howhigh.analytics.AnalyticsManager
import com.garnelix.ue.howhigh.contract.IPartyUpPresenter
import com.garnelix.ue.howhigh.contract.IPartyUpView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.PartyUpShowMeHowPressed
import com.garnelix.ue.howhigh.manager.ram.RamFeaturePromptManager
import com.garnelix.ue.howhigh.model.XupUIData
import com.garnelix.ue.howhigh.ota.OTAManager
import com.garnelix.ue.howhigh.utils.getColorInfo
import io.reactivex.Completable
import io.reactivex.Single
import kotlin.math.roundToInt
import timber.log.Timber

/**
 * Presenter of the Party Up screen: the active speaker broadcasts, the speakers found nearby wait
 * in the drawer, and dropping one on a spot adds it to the group. With one receiver the pair can
 * play stereo, with a balance between the two.
 */
class PartyUpPresenter(
    deviceManager: DeviceManager,
    val groupingManager: GroupingManager,
    val chronicler: DeviceChronicler,
    val userPrefs: UserPrefs,
    val deviceInfoProvider: DeviceInfoProvider,
    val otaManager: OTAManager,
    val bleDiscoverer: BLEDiscoverer,
    private val ramFeaturePromptManager: RamFeaturePromptManager
) : ActiveDeviceDependedPresenter<IPartyUpView>(deviceManager), IPartyUpPresenter {

    companion object {
        /**
         * Balance runs over 0..255 with 128 as the middle; see setBalance.
         */
        private const val BALANCE_MAX = 0xff
        private const val BALANCE_CENTER = 0x80
        /**
         * Battery levels are shown in steps of ten; see roundUpBatteryLevel.
         */
        private const val BATTERY_STEP = 10
    }

    /**
     * Whether the pager shows this page, set by onSelected and onUnSelected.
     */
    private var isSelected = false
    /**
     * While true, updateMembers leaves both lists untouched; every drop or drag end clears it.
     */
    private var isDragging = false
    /**
     * Side of the host in the pair; both the stereo channel and the balance direction depend on
     * it.
     */
    private var isMasterLeft = true
    /**
     * Null until the broadcast mode has been read; null counts as not stereo.
     */
    private var audioOption: BroadcastAudioOptions? = null
    /**
     * Last balance the device accepted, put back on the view when a change fails.
     */
    private var currentBalance = BALANCE_CENTER
    /**
     * Largest group size reached since the party was last ended, reported to analytics.
     */
    private var maxSpeakerCount = 0

    // Addresses of the found speakers not in the group, in the order the drawer shows them
    private val drawerMembers = mutableListOf<String>()

    // Addresses of the receivers in the group, in the order they joined
    private val connectedMembers = mutableListOf<String>()

    // App creates the controller when the speaker connects over SPP
    private val controller: IGroupingController?
        get() = device?.let { groupingManager.getController(it.address) }

    /**
     * Empty when there is no controller or it is not a BaseXupController.
     */
    private val members: Map<String, XupMember>
        get() = (controller as? BaseXupController)?.members ?: emptyMap()

    override fun onStart() {
        super.onStart()
        updateHost()
        // Support is checked on every start, and a supported speaker then has its group observed.
        checkPartyUpSupport()
        view?.registerLocationReceiver()
        checkPermission()
    }

    override fun onStop() {
        view?.unRegisterLocationReceiver()
        view?.hideInterruptBpDialog()
        super.onStop()
    }

    override fun onDeviceConnected(device: Device) {
        super.onDeviceConnected(device)
        // A connect refreshes the host details and checks support again, as on start.
        updateHost()
        checkPartyUpSupport()
    }

    override fun onDeviceDisconnected(device: Device) {
        super.onDeviceDisconnected(device)
        // Without the broadcaster nothing can join, so the group and the drawer are emptied.
        connectedMembers.clear()
        drawerMembers.clear()
        view?.clearConnectedMembers()
        view?.notifyDataSetChanged()
        view?.hideSpeakersFoundLabel()
        view?.showEndPartyButton(false)
        view?.hideDoubleUpControls()
        view?.showPartyUpUnAvailable()
    }

    private fun updateHost() {
        chronicler.activeDeviceRecord?.let {
            view?.setHostName(it.name)
            view?.setMainDeviceColor(it.getColorInfo())
        }
        device?.let { device ->
            subscribeToVisibleLifecycle(
                device.getBatteryInfo()
                    .applyBackgroundTaskSchedulers()
                    .subscribe({
                        view?.setHostBatteryLevel(it.batteryChargingState.isCharging(), it.userSOC, it.battery)
                    }, { Timber.e(it) })
            )
        }
    }

    private fun checkPartyUpSupport() {
        // Any other connection type, or no device at all, shows Party Up as unavailable.
        val device = device?.takeIf { it.connectionType == ConnectionType.SPP } ?: run {
            view?.showPartyUpUnAvailable()
            return
        }
        subscribeToVisibleLifecycle(
            device.isFeatureSupported(Feature.PARTY_UP, deviceInfoProvider)
                .applyBackgroundTaskSchedulers()
                .subscribe({ supported ->
                    if (supported) {
                        view?.showPartyUpAvailable()
                        // The group is observed only once support is confirmed.
                        observeGroup()
                    } else {
                        view?.showPartyUpUnsupported()
                    }
                }, {
                    Timber.e(it, "Party Up support check failed")
                    // A failed check is shown the same way as an unsupported speaker.
                    view?.showPartyUpUnsupported()
                })
        )
    }

    private fun observeGroup() {
        val controller = controller ?: return
        // Both a broadcaster change and a discovery result rerun updateMembers on the main thread.
        subscribeToVisibleLifecycle(
            controller.observeBroadcaster
                .observeOnMainThread()
                .subscribe({ updateMembers() }, { Timber.e(it) }),
            bleDiscoverer.observeDiscovery
                .observeOnMainThread()
                .subscribe({ updateMembers() }, { Timber.e(it) })
        )
        (controller as? BaseXupController)?.let {
            subscribeToVisibleLifecycle(
                it.getBroadcastMode()
                    .applyBackgroundTaskSchedulers()
                    .subscribe({ mode ->
                        audioOption = mode.audioSetting
                        // The stereo controls depend on the mode, so they are redrawn once it is
                        // read.
                        onRequestUpdateDoubleUpControls()
                    }, { Timber.e(it) })
            )
        }
        updateMembers()
    }

    /**
     * Sorts the controller's members into the group and the drawer. While a speaker is dragged the
     * lists stay as they are, so positions do not move under the finger.
     */
    private fun updateMembers() {
        if (isDragging) {
            return
        }
        val all = members
        // Example: with A connected and B and C only found, connected is [A] and the drawer
        // becomes [B, C].
        val connected = all.values.filter { it.connectionState == GroupingReceiverState.CONNECTED }.map { it.address }
        // New receivers go to the end, so connectedMembers keeps the joining order.
        connected.filterNot { connectedMembers.contains(it) }.forEach {
            connectedMembers.add(it)
            // getValue cannot miss here, as the address came from the same map snapshot.
            view?.addMemberToView(all.getValue(it))
        }
        // filterNot builds a copy first, so removing from connectedMembers inside forEach is
        // allowed.
        connectedMembers.filterNot { connected.contains(it) }.forEach {
            connectedMembers.remove(it)
            view?.removeConnectedMemberFromView(it)
        }
        drawerMembers.clear()
        // The drawer is rebuilt in full on every call, in the map's key order.
        drawerMembers.addAll(all.keys.filterNot { connected.contains(it) })
        view?.notifyDataSetChanged()

        // An empty drawer hides the label instead of showing a count of zero.
        if (drawerMembers.isEmpty()) {
            view?.hideSpeakersFoundLabel()
        } else {
            view?.showSpeakersFoundCount(drawerMembers.size)
        }
        view?.showEndPartyButton(connectedMembers.isNotEmpty())
        view?.showVolumeSyncButton()
        // The double-up controls follow the new group size.
        onRequestUpdateDoubleUpControls()
    }

    private fun addToGroup(member: XupMember) {
        val controller = controller ?: return
        // Read before the request, so analytics tell whether the party started with this receiver.
        val isFirstReceiver = connectedMembers.isEmpty()
        if (isFirstReceiver) {
            AnalyticsManager.partyUpStart()
        }
        // Using Party Up counts as using a BLE feature of the host, which restarts its battery
        // timer.
        address?.let { ramFeaturePromptManager.onBleFeatureUsed(it) }
        subscribeToVisibleLifecycle(
            controller.addToGroup(member.address, GroupingBroadcastAudioMode.CENTER)
                .applyBackgroundTaskSchedulers()
                .subscribe({
                    AnalyticsManager.partyUpReceiverAdded(
                        isFirstReceiver,
                        chronicler.getRecord(member.address)?.type ?: DeviceType.Unknown
                    )
                    // connectedMembers does not hold the new receiver yet, hence the + 1: with two
                    // receivers already in the group, adding a third gives 3.
                    maxSpeakerCount = maxOf(maxSpeakerCount, connectedMembers.size + 1)
                    // Stored only when it beats the best value kept in user preferences.
                    if (maxSpeakerCount > userPrefs.partyUpMaxSpeakerCount) {
                        userPrefs.partyUpMaxSpeakerCount = maxSpeakerCount
                        AnalyticsManager.registerPartyUpMaxSpeakerCount(maxSpeakerCount)
                    }
                    updateMembers()
                }, { error ->
                    Timber.w(error, "Add receiver failed")
                    // Falls back to the class name when the error carries no message.
                    AnalyticsManager.partyUpFailedToAddReceiver(error.message ?: error::class.java.simpleName)
                    when (error) {
                        is ReceiverSecuredException ->
                            view?.showSecuredDeviceDialog(chronicler.getRecord(member.address)?.type ?: DeviceType.Unknown)
                        is ReceiverPoweredOffException -> view?.showPowerOffDeviceDialog()
                    }
                    // The speaker goes back to the drawer.
                    updateMembers()
                })
        )
    }

    /**
     * Without a controller there is nothing to remove, so the Completable completes at once.
     */
    private fun removeFromGroup(address: String): Completable =
        controller?.removeFromGroup(address) ?: Completable.complete()

    override fun onSelected() {
        isSelected = true
        view?.updateTitle()
    }

    override fun onUnSelected() {
        isSelected = false
        // Location dialogs are hidden when the page is left.
        view?.hideLocationDialogs()
    }

    override fun isSelected(): Boolean = isSelected

    override fun onEndPartyClicked() {
        view?.showEndPartyUpDialogConfirmation()
    }

    override fun onEndPartyUpConfirmationCanceled() {
        view?.playCancelPartyUpAnimation()
    }

    override fun onEndPartyUpConfirmed() {
        // Copied, so the removals use the group as it was when the user confirmed.
        val toRemove = connectedMembers.toList()
        // Removals run one after another; the first failure skips the rest and shows the shutdown
        // error.
        subscribeToVisibleLifecycle(
            Completable.concat(toRemove.map { removeFromGroup(it) })
                .applyBackgroundTaskSchedulers()
                .subscribe({
                    AnalyticsManager.partyUpEnd(isStereo(), maxSpeakerCount)
                    // The next party counts its size from zero.
                    maxSpeakerCount = 0
                    view?.playEndPartyUpAnimation()
                }, {
                    Timber.e(it, "End party up failed")
                    view?.showUnableToShutdownMessage()
                })
        )
    }

    override fun onEndPartyUpAnimationEnd() {
        // The lists are cleared only after the animation; updateMembers then rebuilds them from
        // the controller.
        connectedMembers.clear()
        view?.clearConnectedMembers()
        view?.showEndPartyButton(false)
        view?.hideDoubleUpControls()
        updateMembers()
    }

    override fun onCancelPartyUpAnimationEnd() {
        view?.recheckAndTransitContainerState()
    }

    override fun onShowMeHowPressed() {
        AppEventBus.post(PartyUpShowMeHowPressed())
    }

    override fun onDummyDevicePressed() {
        onShowMeHowPressed()
    }

    override fun onHostNameRequest() {
        chronicler.activeDeviceRecord?.let { view?.setHostName(it.name) }
    }

    override fun checkPermission() {
        // The permission check runs only until the user chooses never to be asked again.
        if (userPrefs.canShowLocationRequest) {
            view?.checkPermission()
        }
    }

    override fun onLocationPermissionGranted() {
        view?.hideLocationDialogs()
        // With the permission granted, support is checked again.
        checkPartyUpSupport()
    }

    override fun onPermissionDenied() {
        view?.hideLocationDialogs()
    }

    override fun onNeverShowLocationRequest() {
        // Stored, so checkPermission stops asking on later starts.
        userPrefs.canShowLocationRequest = false
        view?.hideLocationDialogs()
    }

    /**
     * Starting Party Up while the speaker hosts a Block Party asks first, since the party is ended.
     */
    override fun onStartButtonClicked() {
        val device = device ?: return
        // A speaker without Block Party, or a failed read of its state, counts as OFF, so the
        // start goes on.
        subscribeToVisibleLifecycle(
            device.isFeatureSupported(Feature.BLOCK_PARTY, deviceInfoProvider)
                .flatMap { supported ->
                    if (supported) device.getBlockPartyState() else Single.just(BlockPartyState.OFF)
                }
                .onErrorReturn { BlockPartyState.OFF }
                .applyBackgroundTaskSchedulers()
                .subscribe({ state ->
                    if (state != BlockPartyState.OFF) {
                        view?.showInterruptBlockPartyDialog()
                    } else {
                        checkChannel()
                    }
                }, { Timber.e(it) })
        )
    }

    override fun onInterruptBlockPartyAgreed() {
        view?.hideInterruptBpDialog()
        val device = device ?: return
        // Block Party is ended first, and the input check then continues the start.
        subscribeToVisibleLifecycle(
            device.setBlockPartyState(false)
                .applyBackgroundTaskSchedulers()
                .subscribe({ checkChannel() }, { Timber.e(it, "End block party failed") })
        )
    }

    /**
     * A speaker playing its aux or optical input broadcasts nothing, so the user is asked to switch
     * it to Bluetooth first.
     */
    private fun checkChannel() {
        // Only a CPPDevice can report its input; any other device starts right away.
        val device = device as? CPPDevice ?: return startPartyUp()
        subscribeToVisibleLifecycle(
            device.getActiveSource()
                .applyBackgroundTaskSchedulers()
                .subscribe({ source ->
                    if (source == ChannelSource.AUX || source == ChannelSource.OPTICAL) {
                        view?.showBluetoothChannelDialog()
                    } else {
                        startPartyUp()
                    }
                }, {
                    Timber.e(it, "Get active source failed")
                    // A failed input read does not block the start.
                    startPartyUp()
                })
        )
    }

    override fun onChangeChannelConfirmed() {
        val device = device as? CPPDevice ?: return
        // Party Up starts only after the switch succeeds; a failed switch is only logged.
        subscribeToVisibleLifecycle(
            device.setActiveSource(ChannelSource.BLUETOOTH_1)
                .applyBackgroundTaskSchedulers()
                .subscribe({ startPartyUp() }, { Timber.e(it, "Set active source failed") })
        )
    }

    override fun onChangeChannelDeclined() {
        view?.showPartyUpUnAvailable()
    }

    /**
     * App starts broadcasting when the speaker connects; this starts it again after a party was
     * ended. Not while the speaker's firmware is being written.
     */
    private fun startPartyUp() {
        val device = device ?: return
        val controller = controller ?: return
        if (otaManager.isOTAFlashing(device)) {
            view?.showPartyUpUnAvailable()
            return
        }
        // The members are sorted again once broadcasting is active.
        subscribeToVisibleLifecycle(
            controller.activateBroadcasting()
                .applyBackgroundTaskSchedulers()
                .subscribe({ updateMembers() }, { Timber.e(it, "Activate broadcasting failed") })
        )
    }

    override fun onRequestDrag() {
        view?.beginMasterDrag()
    }

    override fun onMemberDragStart() {
        // Freezes both lists for the drag; see updateMembers.
        isDragging = true
    }

    override fun onNewMemberDragStart() {
        isDragging = true
    }

    override fun onNewMemberDroppedAndAdded(member: XupMember) {
        isDragging = false
        // Dropping a new speaker in the group adds it; the lists refresh when the add request
        // ends.
        addToGroup(member)
    }

    override fun onMemberDragEnded(member: XupMember) {
        isDragging = false
        updateMembers()
    }

    override fun onNewMemberDragEnded() {
        isDragging = false
        updateMembers()
    }

    override fun onMemberDragDrop(member: XupMember) {
        isDragging = false
        // A receiver dropped back on the drawer leaves the group.
        subscribeToVisibleLifecycle(
            removeFromGroup(member.address)
                .applyBackgroundTaskSchedulers()
                .subscribe({ updateMembers() }, { Timber.e(it, "Remove receiver failed") })
        )
    }

    override fun onMemberMovedFromDrawer(member: XupMember) {
        // An address not in the drawer is ignored; otherwise its row goes at once, before any add
        // request returns.
        drawerMembers.indexOf(member.address).takeIf { it >= 0 }?.let {
            drawerMembers.removeAt(it)
            view?.notifyItemRemoved(it)
        }
    }

    override fun onMemberMoved(member: XupMember, spot: Int, hasBeenDropped: Boolean) {
        // Only a real drop adds the member; a move still in progress changes nothing.
        if (hasBeenDropped) {
            isDragging = false
            addToGroup(member)
        }
    }

    override fun onSpeakerDropBack() {
        isDragging = false
        updateMembers()
    }

    override fun onSpeakerDropToConnect(position: Int, spot: Int) {
        isDragging = false
        // An out-of-range position, or a member the controller no longer knows, does nothing.
        val member = drawerMembers.getOrNull(position)?.let { members[it] } ?: return
        // The row leaves the drawer at once; a failed add brings it back through updateMembers.
        drawerMembers.removeAt(position)
        view?.notifyItemRemoved(position)
        addToGroup(member)
    }

    override fun onVolumeSyncButtonPressed() {
        val controller = controller ?: return
        // Shown as syncing until the request ends, then as synced or failed.
        view?.showVolumeSyncing()
        subscribeToVisibleLifecycle(
            controller.syncSession()
                .applyBackgroundTaskSchedulers()
                .subscribe({ view?.showVolumeSynced(true) }, {
                    Timber.e(it, "Volume sync failed")
                    view?.showVolumeSynced(false)
                })
        )
    }

    override fun onVolumeSyncAnimationEnd() {
        view?.clearVolumeSyncIndicator()
        view?.showVolumeSyncButton()
    }

    override fun getDrawerMembersSize(): Int = drawerMembers.size

    /**
     * Throws for a position outside the drawer.
     */
    override fun getDrawerMember(position: Int): String = drawerMembers[position]

    override fun getDrawerMember(macAddress: String): XupUIData {
        // Throws for an address that is no longer a member, since getMember uses getValue.
        val member = getMember(macAddress)
        val record = chronicler.getRecord(macAddress)
        // The member's own name wins over the stored one; the last value is true for any status
        // other than READY.
        return XupUIData(
            macAddress,
            member.name ?: record?.name,
            member.color,
            member.serialNumber,
            member.status != XupReceiverStatus.READY
        )
    }

    override fun getMember(macAddress: String): XupMember = members.getValue(macAddress)

    /**
     * The stereo and balance controls only apply to a pair: the host and one receiver.
     */
    override fun onRequestUpdateDoubleUpControls() {
        // Exactly one receiver; with none, or with two or more, the controls are hidden.
        if (connectedMembers.size == 1) {
            view?.showDoubleUpControls(audioOption)
            if (isStereo()) view?.selectStereoButton() else view?.selectDoubleUpButton()
        } else {
            view?.hideDoubleUpControls()
        }
    }

    /**
     * Any known option other than DOUBLE_UP counts as stereo; null does not.
     */
    private fun isStereo() = audioOption != null && audioOption != BroadcastAudioOptions.DOUBLE_UP

    private fun setAudioOption(option: BroadcastAudioOptions) {
        val controller = controller as? BaseXupController ?: return
        // The current mode is read first, so its broadcast state is kept and only the audio option
        // changes.
        subscribeToVisibleLifecycle(
            controller.getBroadcastMode()
                .flatMapCompletable { controller.setBroadcastMode(BroadcastConfiguration(it.broadcastState, option)) }
                .applyBackgroundTaskSchedulers()
                .subscribe({
                    // Compared with the old option, so the mode message and analytics fire only on
                    // a switch between double-up and stereo, not on a channel swap within stereo.
                    val wasStereo = isStereo()
                    audioOption = option
                    if (wasStereo != isStereo()) {
                        AnalyticsManager.partyUpStereoModeChanged(isStereo())
                        if (isStereo()) view?.showStereoModeMessage() else view?.showDoubleModeMessage()
                    }
                    view?.switchToStereoMode(isStereo())
                    onRequestUpdateDoubleUpControls()
                }, { Timber.e(it, "Set broadcast mode failed") })
        )
    }

    // spot 0 is the left one: the host there plays the left channel
    override fun onStereoButtonPressed(spot: Int) {
        // Parsed as (spot == 0) == isMasterLeft. Host left and spot 0 gives STEREO_LEFT; host left
        // and spot 1, or host right and spot 0, gives STEREO_RIGHT.
        setAudioOption(if (spot == 0 == isMasterLeft) BroadcastAudioOptions.STEREO_LEFT else BroadcastAudioOptions.STEREO_RIGHT)
    }

    override fun onDoubleUpButtonPressed() {
        setAudioOption(BroadcastAudioOptions.DOUBLE_UP)
    }

    override fun onSwapSpeakersButtonPressed(spot: Int) {
        // The side flag flips in any mode; only in stereo is the channel flipped on the device as
        // well.
        isMasterLeft = !isMasterLeft
        view?.swapSpeakers()
        if (isStereo()) {
            setAudioOption(if (audioOption == BroadcastAudioOptions.STEREO_LEFT) BroadcastAudioOptions.STEREO_RIGHT else BroadcastAudioOptions.STEREO_LEFT)
        }
    }

    override fun onDnDSpeakerSwaped(spot: Int) {
        onSwapSpeakersButtonPressed(spot)
    }

    override fun saveMasterPosition(isMasterLeft: Boolean) {
        // The view reports the host side after a drag; stereo and balance both read it.
        this.isMasterLeft = isMasterLeft
    }

    override fun onMainDeviceViewReady() {
        // Keeps the stored side when there is no view.
        isMasterLeft = view?.isMasterLeft() ?: isMasterLeft
        view?.updateUiElementsPosition()
    }

    override fun getAudioOption(): BroadcastAudioOptions? = audioOption

    override fun onLeftLabelClicked() {
        setBalance(0x00)
    }

    override fun onRightLabelClicked() {
        setBalance(BALANCE_MAX)
    }

    override fun onBalanceLabelClicked() {
        setBalance(BALANCE_CENTER)
    }

    override fun onBalanceSeekBarChanged(progress: Int) {
        setBalance(progress)
    }

    /**
     * The seek bar runs 0..255 from the left speaker to the right; the device takes a signed byte
     * from its own side, so the value is mirrored when the host is on the left.
     */
    private fun setBalance(value: Int) {
        val device = device ?: return
        // Example: with the host on the left, the bar at 0 (full left) becomes 255 and is sent as
        // 127, and the bar at 255 becomes 0 and is sent as -128. With the host on the right, the
        // bar at 128 is sent as 0.
        val deviceValue = if (isMasterLeft) BALANCE_MAX - value else value
        // deviceValue - 128 lies within -128..127, so toByte keeps the value unchanged.
        subscribeToVisibleLifecycle(
            device.setTWSBalance((deviceValue - BALANCE_CENTER).toByte())
                .applyBackgroundTaskSchedulers()
                .subscribe({
                    currentBalance = value
                    // Shown as a percent: 128 gives 50 and 255 gives 100.
                    view?.updateBalance((value * 100f / BALANCE_MAX).roundToInt())
                }, {
                    Timber.e(it, "Set balance failed")
                    // On failure, the view goes back to the last balance the device accepted.
                    view?.updateBalance((currentBalance * 100f / BALANCE_MAX).roundToInt())
                })
        )
    }

    override fun roundUpBatteryLevel(level: Int): Int =
        minOf(100, (level + BATTERY_STEP - 1) / BATTERY_STEP * BATTERY_STEP)
}
