/*
 * Party Up view driven by its presenter. The found speakers in the drawer live in the presenter
 * and the drawer adapter only asks for them, while grouped speakers are kept here as UEDeviceViews
 * keyed by address in memberViews. Taps and presses go to the presenter, which calls back the
 * show, hide, add, remove and notify methods; updateUiElementsPosition then places host and
 * members in spiderContainer. Dialogs are tracked by tag so each kind has at most one open, and
 * they are closed in onDestroyView along with the location receiver. Work posted to the view queue
 * or run after an animation checks that the view still exists before touching binding.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnelix.ue.boom.core.assetmanager.DeviceColorInfo
import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.grouping.xup.XupMember
import com.garnelix.ue.centurion.xup.BroadcastAudioOptions
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.contract.IMainView
import com.garnelix.ue.howhigh.contract.IPartyUpPresenter
import com.garnelix.ue.howhigh.contract.IPartyUpView
import com.garnelix.ue.howhigh.databinding.DrawerDeviceItemBinding
import com.garnelix.ue.howhigh.databinding.FragmentXupBinding
import com.garnelix.ue.howhigh.fragments.base.HowHighFragment
import com.garnelix.ue.howhigh.helper.yesNoAlert
import com.garnelix.ue.howhigh.ui.view.SpiderFrameLayout
import com.garnelix.ue.howhigh.ui.view.UEDeviceView
import com.garnelix.ue.howhigh.utils.PermissionUtility
import com.garnelix.ue.howhigh.utils.showInfoToast
import org.koin.core.inject
import timber.log.Timber
import kotlin.math.cos
import kotlin.math.sin

/**
 * The PartyUp page: the host speaker in the middle, the grouped speakers around it and the
 * speakers found nearby in the drawer below. A tap on a found speaker adds it to the party, a long
 * press on a grouped one sends it back to the drawer.
 */
class PartyUpFragment : HowHighFragment<IPartyUpPresenter, FragmentXupBinding>(), IPartyUpView {

    /**
     * Resolved from Koin when the fragment object is created. All uses go through ?. and are
     * skipped while it is null.
     */
    override var presenter: IPartyUpPresenter? = getKoin().get<IPartyUpPresenter>()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentXupBinding
        get() = FragmentXupBinding::inflate

    private val deviceInfoProvider: DeviceInfoProvider by inject()
    private val permissionUtility: PermissionUtility by inject()

    // The system's answer to the scan permissions that the dialog's OK asks for
    private val scanPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
            if (results.isNotEmpty() && results.values.all { it }) presenter?.onLocationPermissionGranted()
            else presenter?.onPermissionDenied()
        }

    /**
     * Keyed by address. linkedMapOf keeps insertion order, which fixes each member's index and so
     * its place on the circle in updateUiElementsPosition. The map lives only as long as the view
     * and is cleared in onDestroyView.
     */
    private val memberViews = linkedMapOf<String, UEDeviceView>()
    /**
     * At most one dialog per tag: showDialog closes the previous one under the same tag before
     * showing the next.
     */
    private val dialogs = mutableMapOf<String, DialogFragment>()
    /**
     * Which side the host takes when exactly one speaker is grouped. It is flipped by swapSpeakers
     * and saved through the presenter, but starts true on every new fragment, since nothing here
     * reads a saved value back.
     */
    private var isMasterLeft = true
    /**
     * Guards register and unregister so neither runs twice, because unregistering a receiver that
     * is not registered throws.
     */
    private var isLocationReceiverRegistered = false

    /**
     * Any change in location providers makes the presenter recheck permissions; the intent itself
     * is not read.
     */
    private val locationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            presenter?.checkPermission()
        }
    }

    /**
     * Holds no data itself: size and entries are asked of the presenter on each call. The
     * presenter must therefore follow its own list changes with the notify methods below.
     */
    private val drawerAdapter = object : RecyclerView.Adapter<DrawerViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            DrawerViewHolder(DrawerDeviceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        // 0 while the presenter is null, so the drawer then shows nothing.
        override fun getItemCount() = presenter?.getDrawerMembersSize() ?: 0

        override fun onBindViewHolder(holder: DrawerViewHolder, position: Int) {
            // Two lookups, position to address and then address to data. A null at either step
            // leaves the holder showing whatever it was last bound to.
            val address = presenter?.getDrawerMember(position) ?: return
            val data = presenter?.getDrawerMember(address) ?: return
            holder.binding.deviceView.mode = UEDeviceView.DisplayMode.SMALL
            holder.binding.deviceView.setDeviceColor(DeviceColorInfo(data.color, deviceInfoProvider.getDeviceType(data.color)))
            // Entries flagged showTransparent are dimmed to 40% opacity.
            holder.binding.deviceView.alpha = if (data.showTransparent) TRANSPARENT_ALPHA else 1f
            holder.binding.root.setOnClickListener {
                Timber.i("UI - User added $address to the party")
                // The position is read at click time, since rows may have moved after binding.
                // NO_POSITION means the row is leaving the list, and the tap is dropped.
                val drawerPosition = holder.bindingAdapterPosition
                if (drawerPosition != RecyclerView.NO_POSITION) {
                    // The start and drop calls a drag would send are made together here, so a
                    // single tap does the whole add.
                    presenter?.onNewMemberDragStart()
                    // memberViews.size, the number already grouped, goes with the drawer position.
                    // For example, with two grouped and a tap on the first drawer entry, the call
                    // is (0, 2).
                    presenter?.onSpeakerDropToConnect(drawerPosition, memberViews.size)
                }
            }
        }
    }

    class DrawerViewHolder(val binding: DrawerDeviceItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.drawerRecyclerView.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.drawerRecyclerView.adapter = drawerAdapter

        binding.startButton.setOnClickListener {
            Timber.i("UI - User pressed start party up")
            presenter?.onStartButtonClicked()
        }
        binding.endButton.setOnClickListener {
            Timber.i("UI - User pressed end party up")
            presenter?.onEndPartyClicked()
        }
        binding.volumeSyncButton.setOnClickListener {
            Timber.i("UI - User pressed volume sync")
            presenter?.onVolumeSyncButtonPressed()
        }
        binding.swapSpeakersButton.setOnClickListener {
            // The host's current spot in the container goes with the swap press, as with the
            // stereo press below.
            presenter?.onSwapSpeakersButtonPressed(binding.spiderContainer.getSpot(binding.mainDeviceView))
        }
        binding.doubleUpPanel.doubleUpButton.setOnClickListener { presenter?.onDoubleUpButtonPressed() }
        binding.doubleUpPanel.stereoButton.setOnClickListener {
            presenter?.onStereoButtonPressed(binding.spiderContainer.getSpot(binding.mainDeviceView))
        }
        binding.balancePanel.leftLabel.setOnClickListener { presenter?.onLeftLabelClicked() }
        binding.balancePanel.rightLabel.setOnClickListener { presenter?.onRightLabelClicked() }
        binding.balancePanel.balanceLabel.setOnClickListener { presenter?.onBalanceLabelClicked() }
        binding.balancePanel.balanceSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags are reported, so progress set by updateBalance does not echo
                // back to the presenter.
                if (fromUser) presenter?.onBalanceSeekBarChanged(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        binding.mainDeviceView.mode = UEDeviceView.DisplayMode.NORMAL
        /**
         * Posted so that layout has run first. The check skips the call if the view was detached
         * in between.
         */
        binding.mainDeviceView.post { if (view.isAttachedToWindow) presenter?.onMainDeviceViewReady() }
        presenter?.onHostNameRequest()
    }

    /**
     * Unregisters while the context is still there. Dialogs are then closed without state checks,
     * since state may already have been saved.
     */
    override fun onDestroyView() {
        unRegisterLocationReceiver()
        dialogs.values.forEach { it.dismissAllowingStateLoss() }
        dialogs.clear()
        // The views themselves go with the layout; only the map needs clearing.
        memberViews.clear()
        super.onDestroyView()
    }

    /**
     * A null dialog, as when the context is gone, just closes any dialog already shown with that
     * tag.
     */
    private fun showDialog(tag: String, dialog: DialogFragment?) {
        dialogs.remove(tag)?.dismissAllowingStateLoss()
        dialog ?: return
        // Stored before show, so a hide for the same tag can reach it at once.
        dialogs[tag] = dialog
        dialog.show(childFragmentManager, tag)
    }

    private fun hideDialog(tag: String) {
        dialogs.remove(tag)?.dismissAllowingStateLoss()
    }

    override fun showPartyUpUnsupported() {
        binding.titleView.setText(R.string.party_up_unsupported)
        binding.startButton.visibility = View.GONE
        binding.endButtonLayout.visibility = View.GONE
    }

    override fun showPartyUpAvailable() {
        updateTitle()
        // The start button shows only while nothing is grouped.
        binding.startButton.visibility = if (memberViews.isEmpty()) View.VISIBLE else View.GONE
        binding.startButton.isEnabled = true
    }

    override fun showPartyUpUnAvailable() {
        binding.titleView.setText(R.string.party_up_unavailable)
        binding.startButton.visibility = View.VISIBLE
        binding.startButton.isEnabled = false
    }

    override fun switchToStereoMode(on: Boolean) {
        binding.spiderContainer.isInStereoMode = on
        binding.balancePanel.root.visibility = if (on) View.VISIBLE else View.GONE
        if (on) selectStereoButton() else selectDoubleUpButton()
    }

    /**
     * Fades the group out, then restores full opacity so the next party starts visible. The
     * presenter hears the end only if the view still exists.
     */
    override fun playEndPartyUpAnimation() {
        binding.spiderContainer.animate().alpha(0f).withEndAction {
            if (view != null) {
                binding.spiderContainer.alpha = 1f
                presenter?.onEndPartyUpAnimationEnd()
            }
        }
    }

    override fun playCancelPartyUpAnimation() {
        // No animation runs; the presenter is told at once.
        presenter?.onCancelPartyUpAnimationEnd()
    }

    override fun showEndPartyUpDialogConfirmation() {
        // context?. gives null after detach, which showDialog turns into just closing the old
        // dialog.
        showDialog(END_PARTY_DIALOG_TAG, context?.yesNoAlert {
            titleId = R.string.party_up_xup_shutdown_title
            messageId = R.string.party_up_xup_shutdown_msg
            negative(R.string.general_no) { presenter?.onEndPartyUpConfirmationCanceled() }
            positive(R.string.general_yes) { presenter?.onEndPartyUpConfirmed() }
        })
    }

    override fun showBluetoothChannelDialog() {
        showDialog(CHANNEL_DIALOG_TAG, context?.yesNoAlert {
            titleId = R.string.party_up_channel_dialog_title
            messageId = R.string.party_up_channel_dialog_message
            negative(R.string.general_no) { presenter?.onChangeChannelDeclined() }
            positive(R.string.general_yes) { presenter?.onChangeChannelConfirmed() }
        })
    }

    /**
     * Example: with max 20 and 30 percent, 20 * 30 / 100 = 6. Multiplying first keeps integer
     * division from rounding the ratio down to 0, which 30 / 100 * max would do.
     */
    override fun updateBalance(percentage: Int) {
        with(binding.balancePanel) {
            balanceSeekBar.progress = balanceSeekBar.max * percentage / PERCENT
            balanceLabel.text = getString(R.string.party_up_balance, percentage)
        }
    }

    override fun showStereoModeMessage() {
        showInfoToast(R.string.party_up_stereo_mode_message)
    }

    override fun showDoubleModeMessage() {
        showInfoToast(R.string.party_up_double_mode_message)
    }

    override fun showNotImplementedToast() {
        showInfoToast(R.string.speakers_list_not_implemented)
    }

    override fun showHostNameCloud(show: Boolean) {
        binding.hostCloudContainer.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun updateTitle() {
        binding.titleView.setText(R.string.party_up_title)
    }

    override fun setHostName(name: String) {
        binding.hostNameCloud.text = name
    }

    override fun showInterruptBlockPartyDialog() {
        showDialog(INTERRUPT_BP_DIALOG_TAG, context?.yesNoAlert {
            titleId = R.string.double_up_interrupt_bp_title
            messageId = R.string.double_up_interrupt_bp_msg
            negative(R.string.general_no)
            // No only closes the dialog; only Continue reaches the presenter.
            positive(R.string.general_continue) { presenter?.onInterruptBlockPartyAgreed() }
        })
    }

    override fun hideInterruptBpDialog() {
        hideDialog(INTERRUPT_BP_DIALOG_TAG)
    }

    /**
     * Each view is removed from the container before the map is cleared, since clearing first
     * would lose the references while the views stay on screen.
     */
    override fun clearConnectedMembers() {
        memberViews.values.forEach { binding.spiderContainer.removeView(it) }
        memberViews.clear()
        binding.spiderContainer.displayMode = SpiderFrameLayout.DisplayMode.Solo
    }

    override fun selectDoubleUpButton() {
        binding.doubleUpPanel.doubleUpButton.isSelected = true
        binding.doubleUpPanel.stereoButton.isSelected = false
    }

    override fun selectStereoButton() {
        binding.doubleUpPanel.doubleUpButton.isSelected = false
        binding.doubleUpPanel.stereoButton.isSelected = true
    }

    override fun showDoubleUpControls(audioOptions: BroadcastAudioOptions?) {
        binding.doubleUpPanel.root.visibility = View.VISIBLE
        binding.swapSpeakersButton.visibility = View.VISIBLE
        binding.spiderContainer.displayMode = SpiderFrameLayout.DisplayMode.DoubleUP
        // Stereo unless the options are null or plain DOUBLE_UP. For example, null selects the
        // double-up button and hides the balance panel.
        switchToStereoMode(audioOptions != null && audioOptions != BroadcastAudioOptions.DOUBLE_UP)
    }

    override fun hideDoubleUpControls() {
        binding.doubleUpPanel.root.visibility = View.GONE
        binding.swapSpeakersButton.visibility = View.GONE
        binding.balancePanel.root.visibility = View.GONE
    }

    override fun notifyDataSetChanged() {
        drawerAdapter.notifyDataSetChanged()
    }

    override fun setMainDeviceColor(colorInfo: DeviceColorInfo?) {
        colorInfo?.let { binding.mainDeviceView.setDeviceColor(it) }
    }

    override fun showVolumeSyncing() {
        binding.volumeSyncLayout.visibility = View.VISIBLE
        binding.volumeSyncButton.visibility = View.GONE
        binding.volumeSyncingLayout.visibility = View.VISIBLE
        binding.volumeSyncedLayout.visibility = View.GONE
        binding.volumeSyncFailedLayout.visibility = View.GONE
        binding.volumeProgress.visibility = View.VISIBLE
    }

    override fun clearVolumeSyncIndicator() {
        binding.volumeSyncingLayout.visibility = View.GONE
        binding.volumeSyncedLayout.visibility = View.GONE
        binding.volumeSyncFailedLayout.visibility = View.GONE
        binding.volumeProgress.visibility = View.GONE
    }

    override fun showVolumeSyncButton() {
        // The sync row stays hidden while nothing is grouped, even though the button inside it is
        // made visible.
        binding.volumeSyncLayout.visibility = if (memberViews.isEmpty()) View.GONE else View.VISIBLE
        binding.volumeSyncButton.visibility = View.VISIBLE
    }

    override fun showVolumeSynced(success: Boolean) {
        binding.volumeProgress.visibility = View.GONE
        binding.volumeSyncingLayout.visibility = View.GONE
        binding.volumeSyncedLayout.visibility = if (success) View.VISIBLE else View.GONE
        binding.volumeSyncFailedLayout.visibility = if (success) View.GONE else View.VISIBLE
        // Keeps the result on screen for two seconds, then lets the presenter continue, unless the
        // view is gone by then.
        binding.volumeSyncLayout.postDelayed({
            if (view != null) presenter?.onVolumeSyncAnimationEnd()
        }, VOLUME_SYNC_RESULT_DURATION)
    }

    override fun addMemberToView(member: XupMember, needUpdate: Boolean) {
        // An address already present reuses its view, so a repeat call only updates the colour and
        // re-lays out.
        val memberView = memberViews[member.address] ?: UEDeviceView(requireContext()).also {
            it.mode = UEDeviceView.DisplayMode.SMALL
            // The listener keeps the member passed when this view was created. A long press makes
            // the drag start and drop calls together.
            it.setOnLongClickListener {
                Timber.i("UI - User removed ${member.address} from the party")
                presenter?.onMemberDragStart()
                presenter?.onMemberDragDrop(member)
                true
            }
            memberViews[member.address] = it
            binding.spiderContainer.addView(it)
        }
        memberView.setDeviceColor(DeviceColorInfo(member.color, deviceInfoProvider.getDeviceType(member.color)))
        binding.startButton.visibility = View.GONE
        // Positioning waits for layout, so the new view's width and height are measured before
        // they are used.
        binding.spiderContainer.post { if (view != null) updateUiElementsPosition() }
    }

    override fun showPowerOffDeviceDialog() {
        showDialog(POWER_OFF_DIALOG_TAG, context?.yesNoAlert {
            titleId = R.string.party_up_power_off_device_title
            messageId = R.string.party_up_power_off_device_message
            positive(R.string.general_ok)
        })
    }

    override fun hidePowerOffDeviceDialog() {
        hideDialog(POWER_OFF_DIALOG_TAG)
    }

    override fun showSpeakersFoundCount(count: Int) {
        binding.speakersFoundLabel.visibility = View.VISIBLE
        binding.speakersFoundLabel.text = getString(R.string.party_up_speakers_found, count)
    }

    override fun hideSpeakersFoundLabel() {
        binding.speakersFoundLabel.visibility = View.GONE
    }

    override fun showSecuredDeviceDialog(type: DeviceType) {
        showDialog(SECURED_DEVICE_DIALOG_TAG, context?.yesNoAlert {
            titleId = R.string.party_up_secured_device_title
            message = getString(R.string.party_up_secured_device_message, type.officialName)
            positive(R.string.general_ok)
        })
    }

    override fun hideSecuredDeviceDialog() {
        hideDialog(SECURED_DEVICE_DIALOG_TAG)
    }

    override fun registerLocationReceiver() {
        // A second call while registered does nothing.
        if (isLocationReceiverRegistered) return
        ContextCompat.registerReceiver(
            requireContext(),
            locationReceiver,
            IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        isLocationReceiverRegistered = true
    }

    override fun unRegisterLocationReceiver() {
        if (!isLocationReceiverRegistered) return
        context?.unregisterReceiver(locationReceiver)
        isLocationReceiverRegistered = false
    }

    override fun hideLocationDialogs() {
        hideDialog(LOCATION_DIALOG_TAG)
    }

    override fun isMasterLeft(): Boolean = isMasterLeft

    override fun beginMasterDrag() {
        // Dragging is replaced by the swap button on this screen.
        presenter?.onSpeakerDropBack()
    }

    /**
     * Flips the side, saves it and re-lays out at once. The flag affects only the one-member
     * layout, since with other counts the host always takes LEFT_SPOT.
     */
    override fun swapSpeakers(animate: Boolean) {
        isMasterLeft = !isMasterLeft
        presenter?.saveMasterPosition(isMasterLeft)
        updateUiElementsPosition()
    }

    override fun removeConnectedMemberFromView(member: String) {
        // An unknown address changes nothing in the map, but the layout still runs.
        memberViews.remove(member)?.let { binding.spiderContainer.removeView(it) }
        // Removing the last member returns the container to Solo.
        if (memberViews.isEmpty()) {
            binding.spiderContainer.displayMode = SpiderFrameLayout.DisplayMode.Solo
        }
        updateUiElementsPosition()
    }

    override fun showEndPartyButton(show: Boolean) {
        binding.endButtonLayout.visibility = if (show) View.VISIBLE else View.GONE
        binding.startButton.visibility = if (show) View.GONE else View.VISIBLE
    }

    override fun setHostBatteryLevel(charging: Boolean, soc: Int, realBatterySoc: Int) {
        // Shows the presenter's rounded level, or the raw soc when there is no presenter.
        val level = presenter?.roundUpBatteryLevel(soc) ?: soc
        binding.hostBatteryPercentageCloud.text = getString(R.string.party_up_battery_percentage, level)
    }

    override fun checkPermission() {
        // Only while the Party Up scan lacks its permissions; OK asks the system for them.
        if (permissionUtility.hasPermissions()) return hideLocationDialogs()
        // Shown under LOCATION_DIALOG_TAG, so hideLocationDialogs closes it. No reports a denial
        // straight away.
        showDialog(LOCATION_DIALOG_TAG, context?.yesNoAlert {
            titleId = R.string.permission_needed_sdk_31
            messageId = R.string.permission_denied_text_sdk_31
            negative(R.string.general_no) { presenter?.onPermissionDenied() }
            // The launcher's callback near the top then reports granted or denied.
            positive(R.string.general_ok) { scanPermissionLauncher.launch(permissionUtility.permissions.toTypedArray()) }
        })
    }

    override fun notifyItemInserted(position: Int) {
        drawerAdapter.notifyItemInserted(position)
    }

    override fun notifyItemRemoved(position: Int) {
        drawerAdapter.notifyItemRemoved(position)
    }

    /**
     * Which spot the host view holds in the container; the swap and stereo presses send the same
     * value.
     */
    override fun getMainSpotMode(): Int = binding.spiderContainer.getSpot(binding.mainDeviceView)

    override fun notifyItemChanged(position: Int) {
        drawerAdapter.notifyItemChanged(position)
    }

    override fun notifyItemMoved(oldPos: Int, newPos: Int) {
        drawerAdapter.notifyItemMoved(oldPos, newPos)
    }

    /**
     * Does nothing when the activity is not an IMainView.
     */
    override fun makeInAppReviewRequest() {
        (activity as? IMainView)?.requestInAppReview()
    }

    /**
     * With one grouped speaker the two stand side by side; with more, the grouped speakers stand in
     * a circle around the host.
     */
    override fun updateUiElementsPosition() {
        val container = binding.spiderContainer
        if (memberViews.size == 1) {
            val member = memberViews.values.first()
            // Example: isMasterLeft true puts the host on LEFT_SPOT and the member on RIGHT_SPOT;
            // false mirrors them.
            val mainSpot = if (isMasterLeft) LEFT_SPOT else RIGHT_SPOT
            val memberSpot = if (isMasterLeft) RIGHT_SPOT else LEFT_SPOT
            // Spots are reserved before their positions are asked for.
            container.reserveSpot(mainSpot, binding.mainDeviceView)
            container.reserveSpot(memberSpot, member)
            container.getSpotPosition(mainSpot, binding.mainDeviceView).let {
                binding.mainDeviceView.x = it.x
                binding.mainDeviceView.y = it.y
            }
            container.getSpotPosition(memberSpot, member).let {
                member.x = it.x
                member.y = it.y
            }
            return
        }
        // With zero or two or more members, the host always takes LEFT_SPOT, whatever isMasterLeft
        // says.
        container.reserveSpot(LEFT_SPOT, binding.mainDeviceView)
        container.getSpotPosition(LEFT_SPOT, binding.mainDeviceView).let {
            binding.mainDeviceView.x = it.x
            binding.mainDeviceView.y = it.y
        }
        // The radius is 35% of the shorter side; for example, a 1000 by 600 container gives 210.
        val radius = minOf(container.width, container.height) * CIRCLE_RADIUS_FRACTION
        memberViews.values.forEachIndexed { index, member ->
            val angle = 2 * Math.PI * index / memberViews.size - Math.PI / 2
            // Subtracting half the view's size centres it on the circle point. Before layout,
            // width and height are 0, which is why addMemberToView posts this work.
            member.x = (container.width / 2f + radius * cos(angle)).toFloat() - member.width / 2f
            member.y = (container.height / 2f + radius * sin(angle)).toFloat() - member.height / 2f
        }
    }

    override fun showUnableToShutdownMessage() {
        showInfoToast(R.string.party_up_unable_to_shutdown)
    }

    override fun recheckAndTransitContainerState() {
        // One member means DoubleUP; any other count means Solo.
        binding.spiderContainer.displayMode =
            if (memberViews.size == 1) SpiderFrameLayout.DisplayMode.DoubleUP else SpiderFrameLayout.DisplayMode.Solo
        updateUiElementsPosition()
    }

    companion object {
        private const val END_PARTY_DIALOG_TAG = "partyUpEndDialog"
        private const val CHANNEL_DIALOG_TAG = "partyUpChannelDialog"
        private const val INTERRUPT_BP_DIALOG_TAG = "partyUpInterruptBpDialog"
        private const val POWER_OFF_DIALOG_TAG = "partyUpPowerOffDialog"
        private const val SECURED_DEVICE_DIALOG_TAG = "partyUpSecuredDeviceDialog"
        private const val LOCATION_DIALOG_TAG = "partyUpLocationDialog"
        private const val LEFT_SPOT = 0
        private const val RIGHT_SPOT = 1
        private const val PERCENT = 100
        private const val TRANSPARENT_ALPHA = 0.4f
        private const val CIRCLE_RADIUS_FRACTION = 0.35f
        /**
         * Milliseconds the sync result stays on screen.
         */
        private const val VOLUME_SYNC_RESULT_DURATION = 2000L

        fun newInstance() = PartyUpFragment()
    }
}
