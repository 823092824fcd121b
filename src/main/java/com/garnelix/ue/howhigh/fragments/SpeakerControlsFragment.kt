/*
 * Shows the speaker home screen for the active speaker: its power state, battery, name, colour
 * image, volume, megaphone and outdoor modes, and a one-touch music panel. Every user action is
 * forwarded to the presenter taken from Koin, and the presenter calls back through the
 * ISpeakerControlsView overrides to change the UI. Between onStart and onStop a MediaBrowserCompat
 * connects to AudioService, and MediaControllerCompat callbacks pass playback state and metadata
 * to the presenter, which then updates the playback panel. Tooltips and tutorials share one mask
 * routine, showTooltipMask, which re-anchors mask views through ConstraintLayout params, recolours
 * the system bars and posts navigation-bar mask events. Control button views are looked up on
 * demand through the ControlButtonsPageAdapter installed in onCreateView, so they can only be
 * reached after that call.
 */
package com.garnelix.ue.howhigh.fragments

import android.Manifest
import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.graphics.Color
import android.graphics.Typeface.BOLD
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBar
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieDrawable
import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.boom.core.assetmanager.DeviceColorInfo
import com.garnelix.ue.boom.core.assetmanager.DeviceImageProvider
import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import com.garnelix.ue.boom.core.centurion.activeDeviceRecord
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.boom.core.onetouch.amazon.model.remote.GeneralErrorReport
import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.boom.core.onetouch.common.OneTouchMusic
import com.garnelix.ue.boom.core.ue.model.UpdateInstruction
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.features.Feature
import com.garnelix.ue.centurion.utils.observeOnMainThread
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.activities.base.BaseActivity
import com.garnelix.ue.howhigh.analytics.performance.PerformanceManager
import com.garnelix.ue.howhigh.audio.AudioService
import com.garnelix.ue.howhigh.contract.IMainView
import com.garnelix.ue.howhigh.contract.ISpeakerControlsPresenter
import com.garnelix.ue.howhigh.contract.ISpeakerControlsView
import com.garnelix.ue.howhigh.contract.PowerState
import com.garnelix.ue.howhigh.databinding.FragmentSpeakerControlsBinding
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.DisplayNavigationBarMaskEvent
import com.garnelix.ue.howhigh.events.event.RecommendedUpdateAvalibaleEvent
import com.garnelix.ue.howhigh.fragments.base.NavigationFragment
import com.garnelix.ue.howhigh.fragments.dialog.AlertDialogFragment
import com.garnelix.ue.howhigh.helper.alert
import com.garnelix.ue.howhigh.helper.buildAlertWithMessage
import com.garnelix.ue.howhigh.helper.isShowing
import com.garnelix.ue.howhigh.helper.yesNoAlert
import com.garnelix.ue.howhigh.manager.setDeviceImage
import com.garnelix.ue.howhigh.model.RamPopupType
import com.garnelix.ue.howhigh.model.SpeakerListTransitionData
import com.garnelix.ue.howhigh.ui.BottomNavigationBar
import com.garnelix.ue.howhigh.ui.SwipeDownAndClickDetector
import com.garnelix.ue.howhigh.ui.adapter.ControlButtonsPageAdapter
import com.garnelix.ue.howhigh.ui.adapter.ControlButtonsPageAdapter.ControlButton
import com.garnelix.ue.howhigh.ui.adapter.TutorialPagerAdapter
import com.garnelix.ue.howhigh.ui.button.ChannelControlButton
import com.garnelix.ue.howhigh.ui.view.PowerButtonActionButton
import com.garnelix.ue.howhigh.utils.AnimationUtils
import com.garnelix.ue.howhigh.utils.blendColors
import com.garnelix.ue.howhigh.utils.getMBTutorialAnimationPath
import com.garnelix.ue.howhigh.utils.isFeatureSupported
import com.garnelix.ue.howhigh.utils.safeConnect
import com.garnelix.ue.howhigh.utils.setEnableToTree
import com.garnelix.ue.howhigh.utils.toAlert
import com.garnelix.ue.howhigh.utils.updateDialogMessageAlignment
import com.google.android.material.tabs.TabLayoutMediator
import eightbitlab.com.blurview.BlurView
import eightbitlab.com.blurview.RenderScriptBlur
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.koin.core.get
import org.koin.core.inject
import timber.log.Timber

/**
 * The fragment is both the navigation page, whose binding the base class inflates through
 * bindingInflater, and the view the presenter drives. Most show/hide overrides check that the view
 * still exists before touching binding, because presenter callbacks can arrive after
 * onDestroyView.
 */
@Suppress("TooManyFunctions")
class SpeakerControlsFragment :
    NavigationFragment<ISpeakerControlsPresenter, FragmentSpeakerControlsBinding>(),
    ISpeakerControlsView {

    /**
     * Decides in onCreateView and connectMediaBrowser whether a music service is logged in and
     * current, and gives the playback panel its service icon.
     */
    private val oneTouchMusic: OneTouchMusic by inject()
    private val userPrefs: UserPrefs by inject()
    /**
     * Provides activeDeviceRecord, whose ONE_TOUCH support decides in onCreateView whether the
     * one-touch panel is kept at all.
     */
    private val chronicler: DeviceChronicler by inject()
    /**
     * A non-null value means a RAM dialog is already up, so showRamDialog returns early. Only
     * hideRamDialog clears it.
     */
    private var ramDialog: DialogFragment? = null
    /**
     * Guards against a second mic-volume dialog. It stays set until hideMegaphoneMicVolumeDialog
     * clears it, because the dialog itself is neither cancellable nor auto-dismissed.
     */
    private var megaphoneMicVolumeDialog: DialogFragment? = null
    /**
     * Remembers that the megaphone volume bar was open, so updateMegaphoneState can open it again
     * without a toast. showDisconnectedDevice resets it.
     */
    private var isMegaphoneVolumeBarExpanded: Boolean = false
    /**
     * Non-null while the alarm permission dialog is up. Its negative button and
     * hideAlarmPermissionDialog clear it, and the Settings button does not.
     */
    private var alarmPermissionDialog: DialogFragment? = null
    /**
     * Used as a one-instance guard in showPermissionDialog. It is also compared with the dialog
     * found by tag in updatePermissionDialogIfNeed to detect a dialog this instance did not
     * create.
     */
    private var permissionNotGrantedDialog: DialogFragment? = null
    /**
     * Internal, so code elsewhere in the module can reach it. It is compared through isShowing
     * before showing or hiding, and cleared in onDestroyView.
     */
    internal var enableDeviceManuallyDialog: DialogFragment? = null
    /**
     * Keeps the settings red dot wanted across menu recreation. onPrepareOptionsMenu replays it
     * through onShowRamPopupRequired, and hideRamDialog clears it.
     */
    private var isRamPopupRequired: Boolean = false
    /**
     * Replays the red dot on the custom action-bar view, which onPrepareOptionsMenu recreates with
     * the dot hidden. It is reset in onDestroyView.
     */
    private var shouldShowShopIndicator: Boolean = false
    /** Options menu holding the settings item */
    private var mMenu: Menu? = null
    /**
     * Created in onViewCreated. It only receives changes after enableSystemVolumeObserver
     * registers it.
     */
    private var volumeObserver: SystemVolumeObserver? = null
    /**
     * Must be set through setTransitionDrawable before onCreateView. There it is shown as the
     * speaker image, and it also allows colour updates to be postponed. It is released in
     * onDestroyView.
     */
    private var transitionDrawable: Drawable? = null
    /**
     * The browser, controller and both callbacks are created lazily by connectMediaBrowser and the
     * connection callback. disconnectMediaBrowser sets all four back to null, so each start builds
     * fresh instances.
     */
    private var mediaBrowser: MediaBrowserCompat? = null
    private var mediaController: MediaControllerCompat? = null
    private var mMediaBrowserCompatConnection: MediaBrowserCompat.ConnectionCallback? = null
    private var mMediaControllerCallback: MediaControllerCompat.Callback? = null
    /**
     * Replayed in onPrepareOptionsMenu so the settings icon keeps its red dot after the menu is
     * rebuilt.
     */
    private var isUpdateAvailable = false
    /**
     * One-shot guard that stops settings or speaker-list navigation from firing twice. onResume
     * clears it when the screen returns.
     */
    private var isBackOrSettingsButtonClicked = false
    /**
     * Tracks navigation selection. When a mask is hidden, another tooltip's mask is re-shown only
     * while this is true.
     */
    private var isSelected = false
    /**
     * Holds the timer that puts the feature label back. While it is live, showBattery leaves the
     * battery layout hidden so the label is not covered.
     */
    private var featureLabelDisposable: Disposable? = null

    // Re-checks the RAM popup whenever the RAM notification reports it is showing
    private val ramNotificationBroadcastReceiver = object : BroadcastReceiver() {
        // Registered in onStart and unregistered in onStop, so the RAM popup check runs only while
        // the fragment is started.
        override fun onReceive(context: Context, intent: Intent) {
            presenter?.checkRamPopup()
        }
    }

    /**
     * Resolved from Koin when the fragment is constructed, not when it is attached. Every call
     * site still goes through a null check.
     */
    override var presenter: ISpeakerControlsPresenter? = get()

    private val deviceInfoProvider: DeviceInfoProvider by inject()

    private val deviceImageProvider: DeviceImageProvider by inject()

    /**
     * The setter also updates the menu item. If no menu exists yet, only the field is stored.
     */
    private var isSettingsVisible = true
        set(value) {
            field = value
            mMenu?.findItem(R.id.speakerSettings)?.run { isVisible = value }
        }

    /**
     * One detector is shared by the playback panel, the get-started panel and the root view.
     * Swipe-down on any of them opens the speaker list, while clicks are told apart by view
     * identity.
     */
    private val onSwipeDownAndClickDetector = object : SwipeDownAndClickDetector() {
        override fun onClick(view: View) {
            // A click on the root view matches neither branch and is ignored.
            if (view == binding.oneTouchGetStartedPanel) {
                Timber.i("UI - User pressed one touch get started button")
                presenter?.onGettingStartedButtonClicked()
            } else if (view == binding.playbackPanel) {
                Timber.i("UI - User pressed one touch music button")
                presenter?.onOneTouchMusicButtonClicked()
            }
        }

        override fun onSwipeDown(view: View) {
            navigateToSpeakersList()
        }
    }

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment is created. A denial leads to an explanation dialog that offers the app
     * settings.
     */
    private val micPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                presenter?.onMicPermissionGranted()
            } else {
                showMicPermissionExplanationDialog()
            }
        }

    /**
     * On each tutorial page change, moves the pointer triangle to the matching button and relabels
     * the navigation buttons. Example with 3 pages: page 0 shows Next with Previous disabled, page
     * 1 shows Next with Previous enabled, and page 2 shows Close.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            (binding.tutorialTooltip.tutorialPager.adapter as? TutorialPagerAdapter)?.let { adapter ->
                adapter.currentList[position]?.let { tutorial ->
                    tutorial.toButton()?.let { moveTutorialTriangle(it) }
                }
                when {
                    // The last-page check comes first, so with a single page, where 0 + 1 equals
                    // the count of 1, the button reads Close rather than Next.
                    position + 1 == adapter.itemCount -> {
                        binding.tutorialTooltip.buttonNext.setText(R.string.tutorial_button_close)
                        binding.tutorialTooltip.buttonPrev.isEnabled = true
                    }

                    position == 0 -> {
                        binding.tutorialTooltip.buttonNext.setText(R.string.general_next)
                        binding.tutorialTooltip.buttonPrev.isEnabled = false
                    }

                    else -> {
                        binding.tutorialTooltip.buttonNext.setText(R.string.general_next)
                        binding.tutorialTooltip.buttonPrev.isEnabled = true
                    }
                }
            }
        }
    }

    /**
     * Null unless the hosting activity is a BaseActivity, which makes every action-bar update a
     * no-op in that case.
     */
    private val supportActionBar: ActionBar?
        get() = (activity as? BaseActivity<*>)?.supportActionBar

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSpeakerControlsBinding
        get() = FragmentSpeakerControlsBinding::inflate

    /**
     * Runs the base inflation first, then installs the controls adapter, then picks the initial
     * one-touch panel state. Panels start INVISIBLE, so they are laid out but hidden until
     * showPlaybackBar or showOneTouchGetStartedBar makes one visible.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Needed so the framework calls onCreateOptionsMenu and onPrepareOptionsMenu for this
        // fragment.
        setHasOptionsMenu(true)
        // The base class inflates the binding here, so binding must not be touched before this
        // call.
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // The adapter must exist before onViewCreated, because the controlsAdapter getter casts
        // the pager's adapter and every control lookup goes through it.
        binding.buttonViewPager.adapter = ControlButtonsPageAdapter(requireContext())

        // Postponing is requested only when the argument is true and a transition drawable is
        // held. For example, true with no drawable passes false.
        arguments?.let {
            val shouldPostponeSpeakerImageUpdates =
                it.getBoolean(SHOULD_POSTPONE_SPEAKER_COLOR_UPDATES_KEY)
            presenter?.shouldPostponeSpeakerColorUpdates(
                shouldPostponeSpeakerImageUpdates && transitionDrawable != null
            )
        }

        // Shows the drawable handed over by the transition, so the image does not change when the
        // view appears.
        transitionDrawable?.let { binding.speakerImage.setImageDrawable(it) }
        val activeDeviceRecord = chronicler.activeDeviceRecord
        // When the active device lacks ONE_TOUCH, the panel is removed and the panel setup below
        // is skipped. A null record falls through to that setup.
        if (activeDeviceRecord != null && !activeDeviceRecord.isFeatureSupported(Feature.ONE_TOUCH)) {
            binding.oneTouchPanel.visibility = View.GONE
            return view
        }

        // With a logged service and a current service, the playback panel is prepared. Otherwise
        // the get-started panel is prepared, unless the user has removed it.
        if (oneTouchMusic.getLoggedMusicServices().isNotEmpty() && oneTouchMusic.currentMusicService != null) {
            binding.playbackPanel.visibility = View.INVISIBLE
        } else if (!userPrefs.isOneTouchButtonRemoved) {
            binding.oneTouchGetStartedPanel.visibility = View.INVISIBLE
        }

        return view
    }

    /**
     * Shows the speakers button, connects media, and registers the RAM receiver as exported for
     * the plain action string. onStop undoes all three.
     */
    override fun onStart() {
        super.onStart()
        showSpeakersButton(true)
        connectMediaBrowser()
        ContextCompat.registerReceiver(
            requireContext(),
            ramNotificationBroadcastReceiver,
            IntentFilter("ram_notification_is_showing_action"),
            ContextCompat.RECEIVER_EXPORTED
        )
    }

    /**
     * Clears the navigation guard so settings and the speaker list work again after returning. It
     * also ends the launch and selection performance traces.
     */
    override fun onResume() {
        super.onResume()
        isBackOrSettingsButtonClicked = false
        PerformanceManager.stopAppLaunchTrace()
        PerformanceManager.stopSpeakerSelectionToHomeTrace()

        // Below Android S, replaces a permission dialog left over from a recreated instance.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            updatePermissionDialogIfNeed()
        }
        presenter?.checkAlarmPermission()
    }

    /**
     * Must unregister the receiver registered in onStart. Unregistering a receiver that is not
     * registered throws.
     */
    override fun onStop() {
        super.onStop()
        showSpeakersButton(false)
        disconnectMediaBrowser()
        requireContext().unregisterReceiver(ramNotificationBroadcastReceiver)
    }

    /**
     * Takes effect only if called before onCreateView, which reads the drawable.
     */
    fun setTransitionDrawable(transitionDrawable: Drawable?) {
        this.transitionDrawable = transitionDrawable
    }

    /**
     * Leaves the action-bar custom view alone while an MCEqualizerFragment is topmost. Otherwise
     * the view is visible only when show is true and the fragment is user-visible.
     */
    private fun showSpeakersButton(show: Boolean) {
        val fragments = requireActivity().supportFragmentManager.fragments
        if (fragments.lastOrNull() !is MCEqualizerFragment) {
            supportActionBar?.customView?.visibility = if (show && userVisibleHint) View.VISIBLE else View.GONE
        }
    }

    /**
     * Builds the callbacks before the browser because the browser constructor takes the connection
     * callback. It connects only when AudioService is running and a music service is logged in,
     * and returns early if already connected.
     */
    override fun connectMediaBrowser() {
        if (mMediaBrowserCompatConnection == null) {
            initMediaBrowserConnectionListener()
        }
        if (mMediaControllerCallback == null) {
            initMediaControllerCallback()
        }

        if (mediaBrowser == null) {
            activity?.let {
                mediaBrowser = MediaBrowserCompat(
                    it,
                    ComponentName(it, AudioService::class.java),
                    mMediaBrowserCompatConnection,
                    it.intent.extras)
            }
        }
        if (AudioService.isRunning(requireContext()) && oneTouchMusic.getLoggedMusicServices().isNotEmpty()) {

            if (mediaBrowser?.isConnected == true) {
                return
            }
            mediaBrowser?.safeConnect()
        }
    }

    /**
     * Every state except DEFAULT puts its title text in place of the battery layout. DEFAULT
     * brings the battery back.
     */
    override fun showPowerStateTitle(powerState: PowerState) {
        when (powerState) {
            PowerState.TURNING_OFF -> {
                binding.powerStateView.text = getString(R.string.power_off_turning_off_title)
                showPowerState()
            }

            PowerState.TURNED_OFF -> {
                binding.powerStateView.text = getString(R.string.power_off_turned_off_title)
                showPowerState()
            }

            PowerState.TURNING_ON -> {
                binding.powerStateView.text = getString(R.string.power_on_turning_on_title)
                showPowerState()
            }

            PowerState.CONNECTION -> {
                binding.powerStateView.text = getString(R.string.power_on_connection_title)
                showPowerState()
            }

            PowerState.HANG_TIGHT -> {
                binding.powerStateView.text = getString(R.string.power_on_hang_tight_title)
                showPowerState()
            }

            PowerState.DEFAULT -> showBattery()
        }
    }

    private fun showPowerState() {
        binding.batteryLayout.visibility = View.GONE
        binding.powerStateView.visibility = View.VISIBLE
    }

    /**
     * Brings the battery back only when no feature-label timer is pending. Otherwise the timer's
     * completion restores it.
     */
    private fun showBattery() {
        if (featureLabelDisposable == null || featureLabelDisposable?.isDisposed == true) {
            binding.batteryLayout.visibility = View.VISIBLE
        }
        binding.powerStateView.visibility = View.GONE
    }

    /**
     * AMAZON_DEVICE_DETECTED_DIALOG_TAG holds the same string that showAmazonDeviceConflict passes
     * as a literal, which is how hideAmazonDeviceConflict finds that dialog. RAM_DIALOG_KEY and
     * RAM_DIALOG_TAG share one value as well.
     */
    companion object {
        private const val LOTTIE_ASSETS_FOLDER = "onetouchtutorialanimations/assets"
        private const val PERMISSION_DIALOG_TAG = "CONTROLS_PERMISSION_DIALOG_TAG"
        private const val MEGAPHONE_MIC_VOLUME_DIALOG_TAG = "megaphoneMicVolumeDialogTag"
        private const val AMAZON_CONFLICT_DIALOG_TAG = "amazonDeviceConflictDialog"
        private const val AMAZON_CANT_PLAY_DIALOG_TAG = "amazonPresetRestrictedDialog"
        private const val ENABLE_DEVICE_MANUALLY_DIALOG_TAG = "enableDeviceManuallyDialog"
        private const val RAM_DIALOG_TAG = "controlsRamDialogTag"
        private const val ALARM_PERMISSION_DIALOG_TAG = "AlarmControlsPermissionDialogTag"
        private const val SHOULD_POSTPONE_SPEAKER_COLOR_UPDATES_KEY = "shouldPostponeSpeakerColorUpdatesKey"
        private const val TURN_ON_FAILED_DIALOG_TAG = "turn_on_failed"
        private const val TURN_OFF_FAILED_DIALOG_TAG = "turn_off_failed"
        private const val AMAZON_DEVICE_DETECTED_DIALOG_TAG = "amazonDeviceConflictDialog"

        private const val BLUR_RADIUS = 10f
        private const val FEATURE_LABEL_MESSAGE_DELAY = 3000L
        private const val FEATURE_LABEL_MESSAGE_SHORT_DELAY = 1500L

        /**
         * Used with until, so the upper bounds are exclusive. Critical covers 1 to 11, low covers
         * 12 to 19, and any other real level shows the percentage.
         */
        private const val BATTERY_LEVEL_CRITICAL_MIN = 1
        private const val BATTERY_LEVEL_CRITICAL_MAX = 12
        private const val BATTERY_LEVEL_LOW_MIN = 12
        private const val BATTERY_LEVEL_LOW_MAX = 20
        // Fragment tags
        private const val ALARM_CONTROLS_PERMISSION_DIALOG_TAG = "AlarmControlsPermissionDialogTag"
        private const val CONTROLS_PERMISSION_DIALOG_TAG = "CONTROLS_PERMISSION_DIALOG_TAG"
        private const val RAM_DIALOG_KEY = "controlsRamDialogTag"

        /**
         * The flag travels in the arguments bundle, so it survives recreation. onCreateView reads
         * it back.
         */
        @JvmStatic
        fun newInstance(shouldPostponeSpeakerColorUpdates: Boolean): SpeakerControlsFragment {
            val arguments = Bundle()
            arguments.putBoolean(
                SHOULD_POSTPONE_SPEAKER_COLOR_UPDATES_KEY,
                shouldPostponeSpeakerColorUpdates
            )
            val fragment = SpeakerControlsFragment()
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Each control getter asks the adapter on every access and yields null when that control is
     * not present, so callers use safe calls.
     */
    private val channelControlButton: ChannelControlButton?
        get() = controlsAdapter.controlOf(ControlButton.CHANNEL) as ChannelControlButton?

    private val powerButton: BlurView?
        get() = controlsAdapter.backgroundOf(ControlButton.POWER) as BlurView?

    private val channelControlBackground: BlurView?
        get() = controlsAdapter.backgroundOf(ControlButton.CHANNEL) as BlurView?

    private val partyUpButton: BlurView?
        get() = controlsAdapter.backgroundOf(ControlButton.PartyUp) as BlurView?

    private val blockPartyButton: BlurView?
        get() = controlsAdapter.backgroundOf(ControlButton.BlockParty) as BlurView?

    private val equalizerButton: BlurView?
        get() = controlsAdapter.backgroundOf(ControlButton.EQ) as BlurView?

    private val outdoorButton: BlurView?
        get() = controlsAdapter.backgroundOf(ControlButton.OUTDOOR) as BlurView?

    private val megaphoneButton: BlurView?
        get() = controlsAdapter.backgroundOf(ControlButton.MEGAPHONE) as BlurView?

    private val controlsAdapter: ControlButtonsPageAdapter
        get() = binding.buttonViewPager.adapter as ControlButtonsPageAdapter

    /**
     * The power control itself, as opposed to the powerButton background. It drives the processing
     * animation and the action icon.
     */
    private val powerButtonProgress: PowerButtonActionButton?
        get() = controlsAdapter.controlOf(ControlButton.POWER) as PowerButtonActionButton?

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Wires every listener once, after the adapter exists. Creating the volume observer
        // immediately reports the system maximum volume to the presenter through the observer's
        // init block.
        super.onViewCreated(view, savedInstanceState)
        Timber.i("UI - View Created")
        volumeObserver = SystemVolumeObserver(Handler(), context)
        powerButton?.setOnClickListener {
            Timber.i("UI - User Pressed Power Status button")
            presenter?.onPowerClicked()
        }
        outdoorButton?.setOnClickListener {
            Timber.i("UI - User pressed Outdoor status button")
            presenter?.onOutdoorClicked()
        }

        megaphoneButton?.setOnClickListener {
            Timber.i("UI - User pressed Megaphone status button")
            // Passes the current selection and false. The inactive-speaker dialog's OK button
            // makes the same call with true.
            presenter?.onMegaphoneClicked(megaphoneButton?.isSelected ?: false, false)
        }
        binding.playbackPanel.setOnTouchListener(onSwipeDownAndClickDetector)
        binding.oneTouchGetStartedPanel.setOnTouchListener(onSwipeDownAndClickDetector)

        // The root view shares the detector, so a swipe down anywhere on the screen opens the
        // speaker list.
        binding.root.setOnTouchListener(onSwipeDownAndClickDetector)
        binding.oneTouchGetStartedPanel.findViewById<ImageView>(R.id.removeOneTouchButton)
            ?.setOnClickListener {
                Timber.i("UI - User pressed remove one touch button")
                presenter?.onRemoveOneTouchButtonPressed()
            }
        // The checkbox means "do not show again", so the presenter receives the inverted value.
        binding.doNotShowTooltip.setOnCheckedChangeListener { _, isChecked ->
            Timber.i("UI - User changed tooltip checkbox state to: $isChecked")
            presenter?.onShowAgainTooltipStateChanged(!isChecked)
        }
        binding.checkBoxText.setOnClickListener {
            // Toggling the checkbox from its label also fires the checked-change listener above.
            binding.doNotShowTooltip.isChecked = !binding.doNotShowTooltip.isChecked
        }
        binding.removeOneTouchTooltipButton.setOnClickListener {
            Timber.i("UI - User pressed remove one touch tooltip")
            presenter?.removeOneTouchTooltip(true)
        }

        binding.megaphoneVolumeTooltip.megaphoneTooltipCheckBoxText.setOnClickListener {
            binding.megaphoneVolumeTooltip.megaphoneTooltipDoNotShowTooltip.isChecked =
                !binding.megaphoneVolumeTooltip.megaphoneTooltipDoNotShowTooltip.isChecked
        }
        binding.megaphoneVolumeTooltip.megaphoneTooltipRemoveButton.setOnClickListener {
            Timber.i("UI - User pressed remove megaphone volume tooltip")
            presenter?.onMegaphoneVolumeTooltipClosed(binding.megaphoneVolumeTooltip.megaphoneTooltipDoNotShowTooltip.isChecked)
        }

        // A tap on either mask dismisses only the one-touch tooltip. Other tooltips ignore mask
        // taps here.
        val onClickListener = View.OnClickListener {
            Timber.i("UI - User clicked on tooltip background")
            if (binding.oneTouchTooltip.visibility == View.VISIBLE) {
                presenter?.removeOneTouchTooltip(true)
            }
        }

        binding.tooltipBackgroundMaskMain.setOnClickListener(onClickListener)
        binding.tooltipBackgroundMaskBottom.setOnClickListener(onClickListener)

        // Pauses when the session reports playing or buffering. With no controller, a null state
        // or any other state, it asks to play.
        binding.playbackPanel.findViewById<ImageButton>(R.id.playPauseButton)
            ?.setOnClickListener {
                Timber.i(" UI - Pressed pause play button")
                mediaController?.let {
                    val pbState = it.playbackState
                    if ((pbState != null) && (pbState.state == PlaybackStateCompat.STATE_PLAYING)
                        || ((pbState != null) && (pbState.state == PlaybackStateCompat.STATE_BUFFERING))
                    ) {
                        presenter?.onPauseClicked()
                        return@setOnClickListener
                    }
                }

                presenter?.onPlayClicked()
            }

        binding.playbackPanel.findViewById<ImageButton>(R.id.skipButton)?.setOnClickListener {
            Timber.i("UI - User pressed Skip")
            presenter?.onSkipClicked()
        }

        // Steps by one and stops at the maximum. For example, progress 10 with max 10 does
        // nothing. When changes are not allowed, the presenter handles the press instead.
        binding.volumeUp.setOnClickListener {
            if (presenter?.shouldAllowVolumeChanges() == false) {
                presenter?.manageVolumeChangesWhenItIsNotAllowed()
            } else {
                if (binding.volumeSeekbar.progress < binding.volumeSeekbar.max) {
                    binding.volumeSeekbar.progress += 1
                    changeVolumeAndMoveTriangleIfNeed(binding.volumeSeekbar.progress)
                }
            }
        }

        binding.volumeDown.setOnClickListener {
            if (presenter?.shouldAllowVolumeChanges() == false) {
                presenter?.manageVolumeChangesWhenItIsNotAllowed()
            } else {
                if (binding.volumeSeekbar.progress > binding.volumeSeekbar.min) {
                    binding.volumeSeekbar.progress -= 1
                    changeVolumeAndMoveTriangleIfNeed(binding.volumeSeekbar.progress)
                }
            }
        }

        // Forwards only user changes, so progress set through showSeekProgress is not echoed back
        // to the presenter.
        binding.volumeSeekbar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (!fromUser) return
                changeVolumeAndMoveTriangleIfNeed(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        // Returning true consumes the touch, so the thumb cannot be dragged while volume changes
        // are not allowed.
        binding.volumeSeekbar.setOnTouchListener { v, event ->
            if (presenter?.shouldAllowVolumeChanges() == false) {
                presenter?.manageVolumeChangesWhenItIsNotAllowed()
                true
            } else {
                false
            }
        }

        channelControlButton?.setOnClickListener {
            Timber.i("UI - User pressed AudioChannel")
            presenter?.onAudioChannelClicked()
        }

        // Assigns the same adapter again. Setting offscreenPageLimit to the page count keeps every
        // page attached, so controls on other pages can still be found by index.
        binding.buttonViewPager.adapter = controlsAdapter
        binding.buttonViewPager.offscreenPageLimit = controlsAdapter.pageCount
        binding.buttonViewPager.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                binding.controlButtonIndicator.selection = position
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        binding.increaseMegaphoneVolume.setOnClickListener {
            presenter?.increaseMegaphoneVolume()
        }

        binding.decreaseMegaphoneVolume.setOnClickListener {
            presenter?.decreaseMegaphoneVolume()
        }

        // Notifies the presenter, then opens the bar with the platform medium animation time.
        binding.expandMegaphoneVolume.setOnClickListener {
            presenter?.onExpandMegaphoneVolumeBarClicked()
            startMegaphoneVolumeAnimation(true, AnimationUtils.getAndroidMediumAnimationTime(context))
        }

        // Runs last, after the listeners, on whichever button backgrounds the adapter currently
        // holds.
        enableBlur()
    }

    override fun setActiveSource(channelState: ChannelControlButton.ChannelState) {
        channelControlButton?.setChannel(channelState)
    }

    /**
     * Dismisses any previous copy, then shows the report converted to an alert. When there is no
     * report, the default AmazonCantPlayAlert is shown.
     */
    override fun showAmazonCantPlayPreset(generalErrorReport: GeneralErrorReport?) {
        context?.let { context ->
            hideAmazonCantPlayPreset()
            val dialog = generalErrorReport?.toAlert(context) ?: context.alert(
                AmazonCantPlayAlert
            )
            dialog.show(childFragmentManager, "amazonPresetRestrictedDialog")
        }
    }

    private fun hideAmazonCantPlayPreset() {
        // The tag literal matches the one used in showAmazonCantPlayPreset.
        val dialog = childFragmentManager.findFragmentByTag("amazonPresetRestrictedDialog")
        if (dialog != null && dialog is AlertDialogFragment && dialog.isShowing()) {
            dialog.dismiss()
        }
    }

    /**
     * Replaces any existing conflict dialog with a new alert built from the report and the event
     * collector string.
     */
    override fun showAmazonDeviceConflict(deviceConflict: GeneralErrorReport, playbackEventCollector: String) {
        context?.let { context ->
            hideAmazonDeviceConflict()
            val dialog = context.alert(
                AmazonDeviceConflictAlert(deviceConflict, this, playbackEventCollector)
            )
            dialog.show(childFragmentManager, "amazonDeviceConflictDialog")
        }
    }

    /**
     * Resets the play button to not playing first. It then unregisters the callback from the
     * stored controller and clears all media fields, so the next connectMediaBrowser starts from
     * scratch. The browser field is nulled even if it was never created.
     */
    override fun disconnectMediaBrowser() {
        updatePlayButtonStatus(PlaybackStateCompat.STATE_NONE)
        //Stop the connection to the MediaBrowserService.
        mediaBrowser?.let {
            // The callback is unregistered from the stored controller it was registered on. If no
            // controller was stored, the callback is simply dropped.
            val mediaController = this.mediaController
            mMediaControllerCallback?.let { callback ->
                if (mediaController != null) {
                    mediaController.unregisterCallback(callback)
                }
            }
            mMediaControllerCallback = null
            this.mediaController = null
            mMediaBrowserCompatConnection = null
            it.disconnect()
        }
        mediaBrowser = null
    }

    /**
     * Selection always follows the state. The label is shown only when a toast is requested.
     */
    override fun updateOutdoorState(enable: Boolean, withToast: Boolean) {
        outdoorButton?.isSelected = enable
        if(withToast) {
            showFeatureLabel(FeatureLabel.OUTDOOR, enable)
        }
    }

    /**
     * Outdoor labels stay for 3000 ms and megaphone labels for 1500 ms. The previous timer is
     * disposed, so only the newest label schedules the restore. The label replaces the battery
     * layout until the delay ends.
     */
    private fun showFeatureLabel(type: FeatureLabel, isOn: Boolean) {
        val delay = when(type){
            FeatureLabel.OUTDOOR -> FEATURE_LABEL_MESSAGE_DELAY
            FeatureLabel.MEGAPHONE -> FEATURE_LABEL_MESSAGE_SHORT_DELAY
        }

        val messageText: String = when(type){
            FeatureLabel.OUTDOOR -> if (isOn) getString(R.string.speaker_controls_outdoor_on_message)
                                    else getString(R.string.speaker_controls_outdoor_off_message)
            FeatureLabel.MEGAPHONE -> if (isOn) getString(R.string.speaker_controls_megaphone_on_message)
                                    else getString(R.string.speaker_controls_megaphone_off_message)
        }

        // Cancel the previous label before showing a new one
        featureLabelDisposable?.dispose()
        featureLabelDisposable = Completable.fromAction {
            binding.featureLabel.text = messageText
            binding.batteryLayout.visibility = View.INVISIBLE
            binding.featureLabel.visibility = View.VISIBLE
        }.observeOnMainThread()
            .andThen(Completable.timer(delay, TimeUnit.MILLISECONDS)).observeOnMainThread().subscribe({
            // Skips the restore if the view was destroyed before the timer fired.
            view?.let {
                binding.batteryLayout.visibility = View.VISIBLE
                binding.featureLabel.visibility = View.INVISIBLE
            }
        }, Throwable::printStackTrace)
    }

    private fun hideAmazonDeviceConflict() {
        val amazonDeviceConflictDialog = childFragmentManager.findFragmentByTag(AMAZON_DEVICE_DETECTED_DIALOG_TAG)
        if (amazonDeviceConflictDialog is AlertDialogFragment && amazonDeviceConflictDialog.isShowing()) {
            amazonDeviceConflictDialog.dismiss()
        }
    }

    override fun showSkipButton(show: Boolean) {
        binding.playbackPanel.findViewById<ImageButton>(R.id.skipButton)?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * The indicator count is read after the adapter update, so it matches the new page count.
     */
    override fun setControls(list: List<ControlButtonsPageAdapter.ControlButton>) {
        controlsAdapter.setControls(list)
        binding.controlButtonIndicator.setCount(controlsAdapter.pageCount)
    }

    /**
     * Unregisters first so repeated calls never register twice. It observes all system settings
     * with descendants, and onChange filters for real volume changes.
     */
    override fun enableSystemVolumeObserver() {
        disableSystemVolumeObserver()
        volumeObserver?.let {
            context?.contentResolver?.registerContentObserver(Settings.System.CONTENT_URI, true, it)
        }
    }

    override fun disableSystemVolumeObserver() {
        volumeObserver?.let {
            context?.contentResolver?.unregisterContentObserver(it)
        }
    }

    /**
     * Disposes the label timer before super, so it cannot touch a released binding. Clearing the
     * adapter detaches the control views.
     */
    override fun onDestroyView() {
        featureLabelDisposable?.dispose()
        binding.buttonViewPager.adapter = null
        enableDeviceManuallyDialog = null
        transitionDrawable = null
        shouldShowShopIndicator = false
        super.onDestroyView()
    }

    /**
     * Unregisters the volume observer as well, in case the presenter never disabled it.
     */
    override fun onDestroy() {
        super.onDestroy()
        disableSystemVolumeObserver()
    }

    /**
     * Programmatic progress is not forwarded, because the seek listener ignores non-user changes.
     * The megaphone tooltip triangle follows the new thumb position.
     */
    override fun showSeekProgress(progress: Int) {
        view?.let {
            binding.volumeSeekbar.progress = progress
            if (binding.megaphoneVolumeTooltip.root.visibility == View.VISIBLE) {
                moveMegaphoneVolumeTooltipTriangle()
            }
        }
    }

    /**
     * Brings back the speakers button and the settings menu item.
     */
    override fun hideSeekProgress() {
        view?.let {
            showSpeakersButton(true)
            isSettingsVisible = true
        }
    }

    override fun setSeekBarMaxVolume(max: Int) {
        binding.volumeSeekbar.max = max
    }

    /**
     * Blurs each control background the adapter currently provides. Missing ones are skipped.
     */
    private fun enableBlur() {
        powerButton?.let { setupBlurButton(it) }
        equalizerButton?.let { setupBlurButton(it) }
        channelControlBackground?.let { setupBlurButton(it) }
        partyUpButton?.let { setupBlurButton(it) }
        blockPartyButton?.let { setupBlurButton(it) }
        outdoorButton?.let { setupBlurButton(it) }
        megaphoneButton?.let { setupBlurButton(it) }
    }

    /**
     * Clips the blur to the background outline so it follows the button shape. The fragment root
     * is the blur source and the window background clears each frame. Auto update is off, so the
     * blur is not refreshed automatically when the root redraws.
     */
    private fun setupBlurButton(blurView: BlurView) {
        blurView.outlineProvider = ViewOutlineProvider.BACKGROUND
        blurView.clipToOutline = true
        activity?.run {
            val rootView = view as ViewGroup
            val windowBackground = window.decorView.background
            blurView.setupWith(rootView)
                .setFrameClearDrawable(windowBackground)
                .setOverlayColor(ContextCompat.getColor(this, R.color.white_15_percent))
                .setBlurAlgorithm(RenderScriptBlur(this))
                .setBlurRadius(BLUR_RADIUS)
                .setBlurAutoUpdate(false)
        }
    }

    /**
     * Retry hands the click to TurnOnTryAgainListener with this fragment. Later simply dismisses.
     */
    override fun showTurnOnTryAgain() {
        activity?.let {
            val tryAgainAlert = it.alert() {
                titleId = R.string.power_on_fail_title
                messageId = R.string.power_on_fail_retry_message
                cancellable = true
                negative(R.string.general_later)
                positive(R.string.general_retry) { TurnOnTryAgainListener(this@SpeakerControlsFragment).invoke(it) }
            }
            tryAgainAlert?.show(childFragmentManager, TURN_ON_FAILED_DIALOG_TAG)
        }
    }

    override fun showTurnOnFailed() {
        // Returns when not attached, because childFragmentManager cannot be used then.
        if(!isAdded) {
            return
        }

        activity?.let {
            it.alert {
                titleId = R.string.power_on_fail_title
                cancellable = true
            }?.show(childFragmentManager, TURN_ON_FAILED_DIALOG_TAG)
        }
    }

    override fun showTurnOffFailed() {
        if(!isAdded) {
            return
        }

        activity?.let {
            it.alert {
                titleId = R.string.power_off_fail_title
                cancellable = true
            }?.show(childFragmentManager, TURN_OFF_FAILED_DIALOG_TAG)
        }
    }

    /**
     * Reuses the turn-on-failed tag.
     */
    override fun showCantFindSpeaker() {
        activity?.let {
            it.yesNoAlert {
                titleId = R.string.cant_find_speaker_title
            }?.show(childFragmentManager, TURN_ON_FAILED_DIALOG_TAG)
        }
    }

    override fun showOneTouchPanel(show: Boolean) {
        binding.oneTouchPanel.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * A userSOC of 0 hides both battery views. Otherwise the text comes from realSoc and the gauge
     * from userSOC. For example: realSoc 5 reads CRITICAL, 12 reads LOW, and realSoc 25 with
     * userSOC 27 reads "27%".
     */
    override fun updateBattery(isCharging: Boolean, userSOC: Int, realSoc: Int) {
        view?.let {
            if (userSOC == 0) {
                binding.batteryLevel.visibility = View.GONE
                binding.batteryPercentage.visibility = View.GONE
            } else {
                binding.batteryPercentage.text = when (realSoc) {
                    in BATTERY_LEVEL_CRITICAL_MIN until BATTERY_LEVEL_CRITICAL_MAX -> {
                        getString(R.string.battery_level_critical).uppercase(Locale.ROOT)
                    }
                    in BATTERY_LEVEL_LOW_MIN until BATTERY_LEVEL_LOW_MAX -> {
                        getString(R.string.battery_level_low).uppercase(Locale.ROOT)
                    }
                    else -> "$userSOC%"
                }
                binding.batteryLevel.visibility = View.VISIBLE
                binding.batteryPercentage.visibility = View.VISIBLE

                binding.batteryLevel.isCharging = isCharging
                binding.batteryLevel.batteryLevel = userSOC

                // Forces the custom battery view to redraw with the new charging flag and level.
                binding.batteryLevel.invalidate()
            }
        }
    }

    override fun updateSpeakerName(name: String) {
        binding.speakerNameText.text = name
    }

    override fun showPowerProcessing(show: Boolean) {
        view?.let {
            if(show) {
                powerButtonProgress?.startProcessing()
            } else {
                powerButtonProgress?.stopProcessing()
            }
        }
    }

    /**
     * Enables every control, the panels, the texts and the volume layout again, reversing
     * showDisconnectedDevice, and sets the power icon.
     */
    override fun showConnectedDevice() {
        view?.let {
            powerButtonProgress?.isEnabled = true
            powerButtonProgress?.actionDrawable =
                AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.ic_power_75,
                )
            equalizerButton?.setEnableToTree(true)
            channelControlButton?.isEnabled = true
            partyUpButton?.setEnableToTree(true)
            blockPartyButton?.setEnableToTree(true)
            outdoorButton?.setEnableToTree(true)
            megaphoneButton?.setEnableToTree(true)
            binding.playbackPanel.isEnabled = true
            binding.oneTouchGetStartedPanel.isEnabled = true
            binding.batteryLevel.isEnabled = true
            binding.batteryPercentage.isEnabled = true
            binding.speakerNameText.isEnabled = true

            enableVolumeLayout(true)
        }
    }

    /**
     * Chooses both the display delay and the on/off text in showFeatureLabel.
     */
    enum class FeatureLabel {
        OUTDOOR, MEGAPHONE
    }

    /**
     * Chooses where showTooltipMask anchors the masks and which extra masks it shows.
     */
    private enum class TooltipType {
        ONE_TOUCH,
        TUTORIAL_BUTTONS,
        TUTORIAL_NAVIGATION,
        MEGAPHONE_VOLUME,
        INACTIVE_SPEAKER_FOR_MEGAPHONE,
        INACTIVE_SPEAKER_FOR_VOLUME
    }

    /**
     * The power control stays enabled so the user can still act on it. It shows the connect icon
     * when the device is connectable. Outdoor and megaphone are deselected and disabled, and the
     * volume layout is dimmed.
     */
    override fun showDisconnectedDevice(isConnectable: Boolean, isVisible: Boolean) {
        // Do not update the UI if the fragment's view has been destroyed
        if (view == null) return

        powerButtonProgress?.isEnabled = true
        powerButtonProgress?.actionDrawable =
            if (isConnectable) {
                AppCompatResources.getDrawable(requireContext(), R.drawable.ic_bt_connect)
            } else {
                AppCompatResources.getDrawable(requireContext(), R.drawable.ic_power_75)
            }

        equalizerButton?.setEnableToTree(false)
        channelControlButton?.isEnabled = false
        partyUpButton?.setEnableToTree(false)
        blockPartyButton?.setEnableToTree(false)
        outdoorButton?.isSelected = false
        outdoorButton?.setEnableToTree(false)
        megaphoneButton?.isSelected = false
        megaphoneButton?.setEnableToTree(false)

        binding.playbackPanel.isEnabled = false
        binding.oneTouchGetStartedPanel.isEnabled = false

        binding.batteryLevel.isEnabled = false
        binding.batteryPercentage.isEnabled = false
        enableVolumeLayout(false)

        // When not visible, the gauge is hidden and the percentage view shows a bold "connection
        // unavailable" text.
        if (isVisible.not()) {
            binding.batteryLevel.visibility = View.GONE
            binding.batteryPercentage.apply {
                setText(
                    SpannableStringBuilder().apply {
                        // Start is captured before the append, so the bold span covers exactly the
                        // appended text.
                        val start = length
                        append(getString(R.string.speaker_controls_status_speaker_connection_unavailable))
                        setSpan(
                            StyleSpan(BOLD),
                            start,
                            length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    },
                    TextView.BufferType.SPANNABLE
                )
            }
        }

        isMegaphoneVolumeBarExpanded = false
    }

    /**
     * Skips when the dialog is already showing. The OK button hands the click to
     * EnableDeviceManuallyDismissClick, and the dialog is kept in the field for
     * hideEnableDeviceManuallyDialog.
     */
    override fun showEnableDeviceManuallyDialog() {
        if (enableDeviceManuallyDialog?.isShowing() == true) return
        enableDeviceManuallyDialog = context?.yesNoAlert {
            titleId = R.string.speaker_controls_enable_manually_dialog_title
            message = getString(R.string.speaker_controls_enable_manually_dialog_message)
            cancellable = true
            negative(R.string.general_ok, false) { EnableDeviceManuallyDismissClick(this@SpeakerControlsFragment).invoke(it) }
        }?.also {
            it.show(childFragmentManager, "enableDeviceManuallyDialog")
        }
    }

    override fun hideEnableDeviceManuallyDialog() {
        if (enableDeviceManuallyDialog?.isShowing() == true) {
            // Allowing state loss lets the presenter hide the dialog even after the state has been
            // saved.
            enableDeviceManuallyDialog?.dismissAllowingStateLoss()
        }
    }

    /**
     * Disabled means 30% opacity, and every child is disabled too.
     */
    private fun enableVolumeLayout(enable: Boolean) {
        binding.volumeLayout.apply {
            alpha = if (enable) 1f else 0.3f
            setEnableToTree(enable)
        }
    }

    /**
     * Uses a plain AlertDialog that is not kept in any field, so nothing here can dismiss it
     * later.
     */
    override fun showConnectedAnActiveReceiverAlert(name: String) {
        context?.let { currentContext ->
            val message = getString(R.string.receiver_connected_message, name)
            val speakerDismissAlertDialog = currentContext.buildAlertWithMessage(message)
                .setCancelable(true)
                .setPositiveButton(R.string.general_ok) { dialog, _ -> dialog.dismiss() }
                .create()

            speakerDismissAlertDialog.setOnShowListener { speakerDismissAlertDialog.updateDialogMessageAlignment() }

            speakerDismissAlertDialog.show()
        }
    }

    override fun updatePlaybackInfo(name: String?, artist: String?, skipEnabled: Boolean, isSkipClickable: Boolean) {
        // Do not update the UI if the fragment's view has been destroyed
        if (view == null) return
        // A null name or artist leaves the previous text in place.
        name?.let { binding.playbackPanel.trackName = it }
        binding.playbackPanel.isArtistNameVisible = true
        artist?.let { binding.playbackPanel.artistName = it }
        binding.playbackPanel.setSkipEnabled(skipEnabled, isSkipClickable)
        binding.playbackPanel.setPlayPauseEnabled(true)
    }

    /**
     * Only Spotify has a dialog. Other services ignore the limit here.
     */
    override fun showSkipLimitReachedDialog(musicServiceType: MusicServiceType) {
        when (musicServiceType) {
            MusicServiceType.Spotify -> activity?.let {
                it.alert {
                    titleId = R.string.speaker_controls_skip_limit_reached_dialog_title
                    messageId = R.string.speaker_controls_skip_limit_reached_dialog_message
                }?.show(
                    childFragmentManager,
                    "skip_limit_reached_dialog"
                )
            }
            else -> {
            }
        }
    }

    override fun showInitialPlaylist(name: String?, skipEnabled: Boolean) {
        // Do not update the UI if the fragment's view has been destroyed
        if (view == null) return
        name?.let { binding.playbackPanel.trackName = it }
        binding.playbackPanel.isArtistNameVisible = false
        binding.playbackPanel.setSkipEnabled(skipEnabled)
        binding.playbackPanel.setPlayPauseEnabled(true)
    }

    override fun showNoPlaylist() {
        // Do not update the UI if the fragment's view has been destroyed
        if (view == null) return
        binding.playbackPanel.trackName = getString(R.string.speaker_controls_status_music_no_playlist)
        binding.playbackPanel.isArtistNameVisible = false
        binding.playbackPanel.setPlayPauseEnabled(false)
        binding.playbackPanel.setSkipEnabled(false)
    }

    override fun showEmptyPlaylist(name: String?) {
        // Do not update the UI if the fragment's view has been destroyed
        if (view == null) return
        name?.let { binding.playbackPanel.setEmptyPlaylist(it) }
        binding.playbackPanel.isArtistNameVisible = false
        binding.playbackPanel.setPlayPauseEnabled(true)
        binding.playbackPanel.setSkipEnabled(false)
    }

    /**
     * Also hides the get-started panel and the one-touch tooltip, then sets the icon of the
     * current music service.
     */
    override fun showPlaybackBar() {
        // Do not update the UI if the fragment's view has been destroyed
        if (view == null) return
        binding.playbackPanel.visibility = View.VISIBLE
        binding.oneTouchGetStartedPanel.visibility = View.GONE
        binding.oneTouchTooltip.visibility = View.GONE
        binding.playbackPanel.setMusicServiceIcon(oneTouchMusic.currentMusicService)
    }

    override fun updateSpeakerColor(deviceColorInfo: DeviceColorInfo) =
        binding.speakerImage.setDeviceImage(deviceColorInfo, deviceInfoProvider, deviceImageProvider, true)

    override fun showOneTouchGetStartedBar() {
        // Do not update the UI if the fragment's view has been destroyed
        if (view == null) return
        binding.oneTouchGetStartedPanel.visibility = View.VISIBLE
        binding.playbackPanel.visibility = View.INVISIBLE
    }

    /**
     * Returns while a dialog is held. With no auto-dismiss, no cancel and no dismissal on stop,
     * only hideMegaphoneMicVolumeDialog removes it.
     */
    override fun showMegaphoneMicVolumeDialog() {
        if (megaphoneMicVolumeDialog != null) return
        megaphoneMicVolumeDialog = requireContext().alert {
            titleId = R.string.speaker_controls_megaphone_mic_volume_dialog_title
            messageId = R.string.speaker_controls_megaphone_mic_volume_dialog_message
            positive(R.string.general_ok) { MegaphoneMicVolumeDialogClick(this@SpeakerControlsFragment).invoke(it) }
            themeStyle = R.style.AllertDialog_Light
            dismissOnStop = false
            autoDismiss = false
            cancellable = false
        }.also {
            it.show(childFragmentManager, "megaphoneMicVolumeDialogTag")
        }
    }

    override fun hideMegaphoneMicVolumeDialog() {
        megaphoneMicVolumeDialog?.dismissAllowingStateLoss()
        megaphoneMicVolumeDialog = null
    }

    /**
     * Acts only when the requested state differs from the current one, so repeated calls never
     * restart the animation. The mask is applied before the tooltip becomes visible.
     */
    override fun showOneTouchTooltip(show: Boolean, deviceType: DeviceType, color: Int?) {
        if ((binding.oneTouchTooltip.visibility == View.VISIBLE) != show) {
            if (show) {
                val animationScale = getTooltipAnimationScaleByType(deviceType)
                val animationUrl = getMBTutorialAnimationPath(deviceType, color)
                binding.tooltipAnimation.apply {
                    // The literal equals LOTTIE_ASSETS_FOLDER.
                    setImageAssetsFolder("onetouchtutorialanimations/assets")
                    setAnimation(animationUrl)
                    scaleX = animationScale
                    scaleY = animationScale
                    repeatCount = LottieDrawable.INFINITE
                }
                showTooltipMask(TooltipType.ONE_TOUCH, true)
                binding.oneTouchTooltip.visibility = View.VISIBLE
                binding.tooltipAnimation.playAnimation()
            } else {
                showTooltipMask(TooltipType.ONE_TOUCH, false)
                binding.oneTouchTooltip.visibility = View.GONE
                binding.tooltipAnimation.clearAnimation()
            }
        }
    }

    override fun showMegaphoneVolumeTooltip() {
        // In case the tooltip is already visible, do nothing.
        if (binding.megaphoneVolumeTooltip.root.visibility == View.VISIBLE) {
            return
        }

        // The volume layout is darkened behind the tooltip. hideMegaphoneVolumeTooltip sets it
        // back to transparent.
        showTooltipMask(TooltipType.MEGAPHONE_VOLUME, true)
        binding.volumeLayout.setBackgroundColor(requireContext().getColor(R.color.black_20_percent))
        binding.megaphoneVolumeTooltip.root.visibility = View.VISIBLE
        moveMegaphoneVolumeTooltipTriangle()
    }

    override fun hideMegaphoneVolumeTooltip() {
        with(binding) {
            if (megaphoneVolumeTooltip.root.visibility == View.VISIBLE) {
                showTooltipMask(TooltipType.MEGAPHONE_VOLUME, false)
                volumeLayout.setBackgroundColor(requireContext().getColor(android.R.color.transparent))
                megaphoneVolumeTooltip.root.visibility = View.GONE
            }
        }
    }

    override fun setMegaphoneLevel(level: Int, max: Int) {
        binding.megaphoneVolumeLevel.text = getString(R.string.speaker_controls_megaphone_level, level, max)
    }

    /**
     * Puts the triangle over the seek thumb. tooltipX is the left edge of the centred tooltip, and
     * triangleOffsetX is progress times track width divided by max. For example: root 1080 and
     * tooltip 900 give 90; track 800 and max 16 give a scale of 50, so progress 4 gives 200; an
     * offset of 150 and a half width of 20 give x = 240.
     */
    private fun moveMegaphoneVolumeTooltipTriangle() {
        val triangleWidth =
                requireContext().resources.getDimensionPixelSize(R.dimen.megaphone_tooltip_width)
        val tooltipX = (binding.root.width - triangleWidth) / 2
        val volumeRightOffset =
                requireContext().resources.getDimensionPixelSize(R.dimen.speaker_control_volume_layout_padding) +
                        binding.volumeSeekbar.paddingStart + binding.volumeDown.width +
                        requireContext().resources.getDimensionPixelSize(R.dimen.speaker_control_slider_negative_horizontal_margin)

        with(binding.megaphoneVolumeTooltip) {
            // Measuring with unspecified specs gives the triangle's natural width even before
            // layout.
            megaphoneTooltipTriangle.measure(0, 0)
            val triangleHalfWidth = megaphoneTooltipTriangle.measuredWidth / 2

            val scale = (binding.volumeSeekbar.width - binding.volumeSeekbar.paddingStart -
                    binding.volumeSeekbar.paddingEnd).toFloat() /
                    binding.volumeSeekbar.max.toFloat()
            val triangleOffsetX = binding.volumeSeekbar.progress * scale

            val megaphoneTriangleX = (volumeRightOffset - tooltipX - triangleHalfWidth + triangleOffsetX).toFloat()
            // A zero-duration animation sets x at once.
            megaphoneTooltipTriangle.animate().x(megaphoneTriangleX).setDuration(0).start()
        }
    }

    /**
     * Every volume change, from the buttons or a drag, is routed here so the presenter and the
     * tooltip stay in step.
     */
    private fun changeVolumeAndMoveTriangleIfNeed(level: Int) {
        presenter?.onVolumeChanged(level)
        if (binding.megaphoneVolumeTooltip.root.visibility == View.VISIBLE) {
            moveMegaphoneVolumeTooltipTriangle()
        }
    }

    /**
     * Every device type, including null, maps to a scale of 1.
     */
    private fun getTooltipAnimationScaleByType(type: DeviceType?): Float =
            when (type) {
                else -> 1f
            }

    override fun updatePlayButtonStatus(playbackState: Int?) {
        // Returns without a view or context. States not listed, including null, leave the panel
        // unchanged.
        if (view == null || context == null) return

        // PlaybackStateCompat values: 6 buffering, 3 playing, 2 paused, 1 stopped, 0 none
        when (playbackState) {
            6 -> {
                binding.playbackPanel.isPlaying = true
                // Buffering also replaces the track title with a preparing text.
                binding.playbackPanel.trackName = getString(R.string.general_preparing)
                binding.playbackPanel.isArtistNameVisible = false
            }
            3 -> binding.playbackPanel.isPlaying = true
            2, 1, 0 -> binding.playbackPanel.isPlaying = false
        }
    }

    /**
     * Clears the menu before inflating, so only the settings menu remains. The menu is kept for
     * later icon and visibility changes.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        this.mMenu = menu
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_settings, mMenu)
    }

    /**
     * Rebuilds the custom home view with its dot hidden on each prepare, then replays the update,
     * RAM and shop indicators from their flags.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        supportActionBar?.run {
            setDisplayShowTitleEnabled(false)
            setDisplayShowCustomEnabled(true)
            setCustomView(R.layout.view_speaker_controls_home_with_indication)
            customView?.findViewById<View>(R.id.dot)?.visibility = View.INVISIBLE
            // While a tooltip is up, a tap simulates a tap on the main mask instead of navigating.
            customView.setOnClickListener {
                if (view != null &&
                    (binding.tutorialTooltip.root.visibility == View.VISIBLE || binding.oneTouchTooltip.visibility == View.VISIBLE
                            || binding.megaphoneVolumeTooltip.root.visibility == View.VISIBLE)) {
                    binding.tooltipBackgroundMaskMain.performClick()
                    return@setOnClickListener
                }
                navigateToSpeakersList()
            }
            (customView.parent as? View)?.setOnClickListener {
                if (view != null &&
                    (binding.tutorialTooltip.root.visibility == View.VISIBLE || binding.oneTouchTooltip.visibility == View.VISIBLE)) {
                    binding.tooltipBackgroundMaskMain.performClick()
                }
            }
            setDisplayHomeAsUpEnabled(false)
            presenter?.onOptionsMenuPrepared()
        }

        if (isUpdateAvailable) {
            showUpdateAvailable()
        }
        if (isRamPopupRequired) {
            onShowRamPopupRequired()
        }
        if (shouldShowShopIndicator) {
            showBackIconWithRedDot()
        }
    }

    /**
     * Settings opens only once until onResume clears the guard. With a view, a visible tooltip
     * takes the tap instead. Without a view, the presenter is still told.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (super.onOptionsItemSelected(item)) return true

        if (item.itemId == R.id.speakerSettings && !isBackOrSettingsButtonClicked) {
            view?.let {
                if (binding.tutorialTooltip.root.visibility == View.VISIBLE ||
                    binding.oneTouchTooltip.visibility == View.VISIBLE ||
                    binding.megaphoneVolumeTooltip.root.visibility == View.VISIBLE) {
                    binding.tooltipBackgroundMaskMain.performClick()
                } else {
                    isBackOrSettingsButtonClicked = true
                    Timber.d("UI - Speaker Settings Selected")
                    presenter?.onSettingsButtonClicked()
                }

                return true
            }

            isBackOrSettingsButtonClicked = true
            presenter?.onSettingsButtonClicked()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Cancels any feature label and shows the battery layout, so the transition captures the
     * battery rather than the label. The guard is set only when the view exists.
     */
    private fun navigateToSpeakersList() {
        if (!isBackOrSettingsButtonClicked) {
            featureLabelDisposable?.dispose()
            view?.let {
                isBackOrSettingsButtonClicked = true
                binding.batteryLayout.visibility = View.VISIBLE
                binding.featureLabel.visibility = View.INVISIBLE
                presenter?.onSpeakersListClicked(SpeakerListTransitionData(binding.speakerImage,
                        binding.backgroundView, binding.batteryLayout, binding.speakerNameText,
                        binding.speakerImage.drawable))
            }
        }
    }

    /**
     * The flag is set before the icon changes, so onPrepareOptionsMenu can restore the dot after
     * the menu is rebuilt.
     */
    override fun showUpdateAvailable() {
        isUpdateAvailable = true
        showSettingsIconWithRedDot()
    }

    override fun onShowRamPopupRequired() {
        isRamPopupRequired = true
        showSettingsIconWithRedDot()
    }

    private fun showSettingsIconWithRedDot() {
        mMenu?.findItem(R.id.speakerSettings)?.setIcon(R.drawable.ic_setting_with_notifications)
    }

    /**
     * Removes the dot only when neither a RAM popup nor an update still needs it. For example,
     * hiding the update while a RAM popup is pending keeps the dot.
     */
    private fun showSettingsIconWithoutRedDot() {
        if (mMenu != null && !isRamPopupRequired && !isUpdateAvailable) {
            mMenu?.findItem(R.id.speakerSettings)?.setIcon(R.drawable.ic_settings)
        }
    }

    override fun showBackIconWithRedDot() {
        shouldShowShopIndicator = true
        supportActionBar?.run {
            customView?.findViewById<View>(R.id.dot)?.visibility = View.VISIBLE
        }
    }

    override fun hideUpdateAvailable() {
        isUpdateAvailable = false
        showSettingsIconWithoutRedDot()
    }

    override fun onNavigationFragmentSelected() {
        super.onNavigationFragmentSelected()
        isSelected = true
        presenter?.onSelected()
        if (activity != null) {
            showSpeakersButton(true)
        }
    }

    /**
     * Removes a visible one-touch tooltip with false and hides the speakers button while the
     * activity is present.
     */
    override fun onNavigationFragmentUnSelected() {
        super.onNavigationFragmentUnSelected()
        isSelected = false
        presenter?.onUnselected()
        if (binding.oneTouchTooltip.visibility == View.VISIBLE) {
            presenter?.removeOneTouchTooltip(false)
        }
        if (activity != null) {
            showSpeakersButton(false)
        }
    }

    override fun showEQButton(show: Boolean) {
        equalizerButton?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showRemotePower(show: Boolean) {
        powerButton?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Shown on the activity's fragment manager, so hideEndPartyUpConfirmationDialog searches that
     * manager. The other end-confirmation dialogs use childFragmentManager.
     */
    override fun showEndPartyUpConfirmationDialog() {
        val activity = activity ?: return
        val dialog = activity.yesNoAlert {
            titleId = R.string.party_up_xup_shutdown_title
            messageId = R.string.party_up_xup_shutdown_msg
            positive(R.string.general_yes, true) { EndPartyUpConfirmClick(this@SpeakerControlsFragment).invoke(it) }
            neutral(R.string.general_no) { EndPartyUpRejectClick(this@SpeakerControlsFragment).invoke(it) }
        }
        dialog.show(activity.supportFragmentManager, "EndPartyUpConfirmation")
    }

    override fun hideEndPartyUpConfirmationDialog() {
        val activity = activity ?: return
        val fragment = activity.supportFragmentManager
            .findFragmentByTag("EndPartyUpConfirmation")
        (fragment as? DialogFragment)?.dismissAllowingStateLoss()
    }

    /* === ALERTS === */

    override fun showEndDoubleUpConfirmationDialog() {
        // Yes sits on the negative button and No on the positive one, so each click goes to the
        // matching Confirm or Reject handler.
        activity?.yesNoAlert {
            titleId = R.string.double_up_shutdown_title
            messageId = R.string.party_up_xup_shutdown_msg
            cancellable = true
            negative(R.string.general_yes) {
                EndDoubleUpConfirmClick(this@SpeakerControlsFragment).invoke(it)
            }
            positive(R.string.general_no, true) {
                EndDoubleUpRejectClick(this@SpeakerControlsFragment).invoke(it)
            }
        }?.show(childFragmentManager, "EndDoubleUpConfirmation")
    }

    override fun hideEndDoubleUpConfirmationDialog() {
        activity?.let {
            (childFragmentManager.findFragmentByTag("EndDoubleUpConfirmation") as? DialogFragment)
                ?.dismissAllowingStateLoss()
        }
    }

    override fun showEndBlockPartyConfirmationDialog() {
        activity?.yesNoAlert {
            titleId = R.string.block_party_shutdown_title
            messageId = R.string.party_up_xup_shutdown_msg
            cancellable = true
            negative(R.string.general_yes) {
                EndBlockPartyConfirmClick(this@SpeakerControlsFragment).invoke(it)
            }
            positive(R.string.general_no, true) {
                EndBlockPartyRejectClick(this@SpeakerControlsFragment).invoke(it)
            }
        }?.show(childFragmentManager, "showEndBlockPartyConfirmation")
    }

    override fun hideEndBlockPartyConfirmationDialog() {
        activity?.let {
            (childFragmentManager.findFragmentByTag("showEndBlockPartyConfirmation") as? DialogFragment)
                ?.dismissAllowingStateLoss()
        }
    }

    /**
     * On S and later there is only a settings button and no auto-dismiss. Below S there is an
     * extra OK button that clears the field, and the dialog auto-dismisses. The settings button
     * leaves the field set in both cases.
     */
    @SuppressLint("InlinedApi")
    override fun showPermissionDialog() {
        if (permissionNotGrantedDialog != null) return

        permissionNotGrantedDialog = requireContext().alert {
            titleId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    R.string.permission_needed_sdk_31 else R.string.permission_needed_sdk_below_31_common
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                messageId = R.string.permission_denied_text_sdk_31
            else
                viewId = R.layout.view_location_permission_message
            negative(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    R.string.yes_grant_permission_sdk_31 else R.string.yes_grant_permission_sdk_below_31
            ) {
                activity?.let { openApplicationSetting(it) }
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                positive(R.string.general_ok) {
                    permissionNotGrantedDialog = null
                }
            }
            themeStyle = R.style.AllertDialog_Light
            dismissOnStop = false
            autoDismiss = Build.VERSION.SDK_INT < Build.VERSION_CODES.S
            cancellable = false
        }
        permissionNotGrantedDialog?.show(childFragmentManager, CONTROLS_PERMISSION_DIALOG_TAG)
    }

    override fun removePermissionDialog() {
        permissionNotGrantedDialog?.dismissAllowingStateLoss()
        permissionNotGrantedDialog = null
    }

    /**
     * A dialog found by tag while the field is null was not created by this instance. It is
     * dismissed and rebuilt, so its buttons update this fragment's field.
     */
    private fun updatePermissionDialogIfNeed() {
        val fragment = childFragmentManager.findFragmentByTag(CONTROLS_PERMISSION_DIALOG_TAG)
        if (fragment != null && permissionNotGrantedDialog == null) {
            (fragment as? DialogFragment)?.dismissAllowingStateLoss()
            showPermissionDialog()
        }
    }

    /**
     * The Settings button leaves the field set, so no second dialog appears until
     * hideAlarmPermissionDialog runs.
     */
    override fun showAlarmPermissionDialog(speakerName: String) {
        if (alarmPermissionDialog != null) return

        alarmPermissionDialog = requireContext().alert {
            titleId = R.string.alarm_permission_title
            message = getString(R.string.alarm_permission_message, speakerName)
            negative(R.string.alarm_permission_button_negative) {
                alarmPermissionDialog = null
            }
            positive(R.string.general_settings) {
                activity?.let { openApplicationSetting(it) }
            }
            themeStyle = R.style.AllertDialog_Light
            dismissOnStop = false
            autoDismiss = false
            cancellable = false
        }
        alarmPermissionDialog?.show(childFragmentManager, ALARM_CONTROLS_PERMISSION_DIALOG_TAG)
    }

    override fun hideAlarmPermissionDialog() {
        alarmPermissionDialog?.dismissAllowingStateLoss()
        alarmPermissionDialog = null
    }

    /**
     * Any failure to start the app-details screen, such as no matching activity, is only logged.
     */
    @Suppress("TooGenericExceptionCaught")
    internal fun openApplicationSetting(context: Context) {
        try {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.fromParts("package", context.packageName, null)
            context.startActivity(intent)
        } catch (e: Exception) {
            Timber.d("Application setting not found")
        }
    }

    override fun hideOneTouchBar() {
        view?.let {
            binding.playbackPanel.visibility = View.GONE
            binding.oneTouchGetStartedPanel.visibility = View.GONE
            binding.oneTouchTooltip.visibility = View.GONE
        }
    }

    /**
     * The transport calls do nothing until the connection callback has stored a controller.
     */
    override fun triggerPlayAction() {
        mediaController?.transportControls?.play()
    }

    override fun triggerPauseAction() {
        mediaController?.transportControls?.pause()
    }

    override fun triggerSkipAction() {
        mediaController?.transportControls?.skipToNext()
    }

    /**
     * Posted only while resumed. At other times the instruction is dropped.
     */
    override fun showRecommendedUpdateAvailable(instruction: UpdateInstruction) {
        if (isResumed) {
            AppEventBus.post(RecommendedUpdateAvalibaleEvent(instruction))
        }
    }

    override fun showActiveAudioDeviceLabel(show: Boolean) {
        binding.activeLabel.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Fills the shared inactive-speaker overlay. The specific title and message are used only on
     * Android P or later with a known device. The cancel button is shown only on those versions,
     * and the checkbox is reset on each show.
     */
    override fun showInactiveSpeakerForMegaphoneDialog(
        speakerName: String,
        isDeviceUnknown: Boolean,
    ) {
        binding.inactiveSpeakerDialog.inactiveSpeakerTitle.text =
            if (isBuildVersion29() && !isDeviceUnknown) {
                getString(R.string.speaker_controls_inactive_speaker_megaphone_dialog_title)
            } else {
                getString(R.string.speaker_controls_inactive_speaker_dialog_v26_title)
            }

        binding.inactiveSpeakerDialog.inactiveSpeakerMessage.text =
            if (isBuildVersion29() && !isDeviceUnknown) {
                getString(
                    R.string.speaker_controls_inactive_speaker_megaphone_dialog_message,
                    speakerName
                )
            } else {
                getString(R.string.speaker_controls_inactive_speaker_dialog_v26_message)
            }

        binding.inactiveSpeakerDialog.inactiveSpeakerButtonPositive.visibility = View.VISIBLE
        binding.inactiveSpeakerDialog.inactiveSpeakerButtonNegative.visibility =
            if (isBuildVersion29()) View.VISIBLE else View.GONE

        // Listen OK button click
        binding.inactiveSpeakerDialog.inactiveSpeakerButtonPositive.setOnClickListener {
            hideInactiveSpeakerForMegaphoneDialog()
            presenter?.onMegaphoneClicked(megaphoneButton?.isSelected ?: false, true)
            presenter?.onInvalidSpeakerForMegaphoneClosed(
                binding.inactiveSpeakerDialog.inactiveSpeakerCheckBox.isChecked
            )
        }

        // Listen Cancel button click
        if (isBuildVersion29()) {
            binding.inactiveSpeakerDialog.inactiveSpeakerButtonNegative.setOnClickListener {
                hideInactiveSpeakerForMegaphoneDialog()
            }
        }

        binding.inactiveSpeakerDialog.inactiveSpeakerCheckBox.isChecked = false
        showTooltipMask(TooltipType.INACTIVE_SPEAKER_FOR_MEGAPHONE, true)
        binding.inactiveSpeakerDialog.root.visibility = View.VISIBLE
    }

    override fun hideInactiveSpeakerForMegaphoneDialog() {
        showTooltipMask(TooltipType.INACTIVE_SPEAKER_FOR_MEGAPHONE, false)
        binding.inactiveSpeakerDialog.root.visibility = View.GONE
    }

    /**
     * Same overlay as the megaphone case, but the cancel button is always hidden and OK only
     * reports the checkbox.
     */
    override fun showInactiveSpeakerForVolumeDialog(
        speakerName: String,
        isDeviceUnknown: Boolean
    ) {
        binding.inactiveSpeakerDialog.inactiveSpeakerTitle.text =
            if (isBuildVersion29() && !isDeviceUnknown) {
                getString(R.string.speaker_controls_inactive_speaker_volume_dialog_title)
            } else {
                getString(R.string.speaker_controls_inactive_speaker_dialog_v26_title)
            }
        binding.inactiveSpeakerDialog.inactiveSpeakerMessage.text =
            if (isBuildVersion29() && !isDeviceUnknown) {
                getString(R.string.speaker_controls_inactive_speaker_volume_dialog_message, speakerName)
            } else {
                getString(R.string.speaker_controls_inactive_speaker_dialog_v26_message)
            }

        binding.inactiveSpeakerDialog.inactiveSpeakerButtonPositive.visibility = View.VISIBLE
        binding.inactiveSpeakerDialog.inactiveSpeakerButtonNegative.visibility = View.GONE

        binding.inactiveSpeakerDialog.inactiveSpeakerButtonPositive.setOnClickListener {
            hideInactiveSpeakerForVolumeDialog()
            presenter?.onInvalidSpeakerForVolumeClosed(binding.inactiveSpeakerDialog.inactiveSpeakerCheckBox.isChecked)
        }

        binding.inactiveSpeakerDialog.inactiveSpeakerCheckBox.isChecked = false

        showTooltipMask(TooltipType.INACTIVE_SPEAKER_FOR_VOLUME, true)

        binding.inactiveSpeakerDialog.root.visibility = View.VISIBLE
    }

    override fun hideInactiveSpeakerForVolumeDialog() {
        showTooltipMask(TooltipType.INACTIVE_SPEAKER_FOR_VOLUME, false)
        binding.inactiveSpeakerDialog.root.visibility = View.GONE
    }

    /**
     * Despite its name, it checks for Android P or later.
     */
    private fun isBuildVersion29(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
    }

    private fun initMediaBrowserConnectionListener() {

        // Acts only while added. It builds a controller from the session token, registers the
        // callback, and pushes the current state (STATE_NONE when null) and the metadata, or
        // reports that there is none. The controller is stored last.
        mMediaBrowserCompatConnection = object : MediaBrowserCompat.ConnectionCallback() {
            override fun onConnected() {
                Timber.d("Controls Fragment onConnected")
                super.onConnected()
                if (isAdded) {
                    mediaBrowser?.let { browser ->
                        val controller = MediaControllerCompat(context, browser.sessionToken)
                        mMediaControllerCallback?.let { controller.registerCallback(it) }
                        controller.playbackState.let {
                            if (it != null) {
                                presenter?.onPlaybackStateChanged(it.state)
                            } else {
                                presenter?.onPlaybackStateChanged(PlaybackStateCompat.STATE_NONE)
                            }
                        }
                        controller.metadata?.let {
                            // Skipping stays enabled when the session sends no extras
                            presenter?.onPlaybackInfoChanged(it, controller.extras?.getBoolean("metadata_skip_enabled") ?: true)
                        } ?: run {
                            presenter?.onNoPlaybackInfo()
                        }
                        mediaController = controller
                    }
                }
            }
        }
    }

    private fun initMediaControllerCallback() {
        mMediaControllerCallback = object : MediaControllerCompat.Callback() {
            override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
                super.onPlaybackStateChanged(state)
                state?.let {
                    presenter?.onPlaybackStateChanged(it.state)
                }
            }

            override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
                super.onMetadataChanged(metadata)
                metadata?.let {
                    // Unlike the initial read on connect, a missing extras value here counts as
                    // skipping not enabled.
                    presenter?.onPlaybackInfoChanged(it, mediaController?.extras?.getBoolean("metadata_skip_enabled") ?: false)
                }
            }
        }
    }

    /**
     * When active, the coloured progress and the bar appear, with either a toast or a re-expansion
     * if it was open. When inactive, a collapsed bar is simply hidden, while an open bar animates
     * closed, with animation only when a toast is requested.
     */
    override fun updateMegaphoneState(
        isActive: Boolean,
        withToast: Boolean
    ) {
        megaphoneButton?.isSelected = isActive
        if (isActive) {
            binding.volumeSeekbar.enableColoredProgress(true)
            binding.containerMegaphoneVolume.visibility = View.VISIBLE
            binding.expandMegaphoneVolume.visibility = View.VISIBLE
            if (withToast) {
                showFeatureLabel(FeatureLabel.MEGAPHONE, true)
            } else if (isMegaphoneVolumeBarExpanded) {
                startMegaphoneVolumeAnimation(true)
            }
        } else {
            binding.volumeSeekbar.enableColoredProgress(false)
            if (withToast) {
                showFeatureLabel(FeatureLabel.MEGAPHONE, false)
                isMegaphoneVolumeBarExpanded = false
            } else {
                // The expand button is visible only when the bar is collapsed, so this records
                // whether the bar was open.
                isMegaphoneVolumeBarExpanded = !(binding.expandMegaphoneVolume.visibility == View.VISIBLE)
            }

            if (binding.expandMegaphoneVolume.visibility == View.VISIBLE) {
                binding.containerMegaphoneVolume.visibility = View.GONE
            } else {
                startMegaphoneVolumeAnimation(false, if (withToast) AnimationUtils.getAndroidMediumAnimationTime(context) else 0L)
            }
        }
    }

    /**
     * The margin is half the bar height. Opening moves the buttons up and the volume down by that
     * margin while fading the bar in. Closing reverses this and hides the controls at the end of
     * the fade. The default duration of 0 jumps at once.
     */
    private fun startMegaphoneVolumeAnimation(isActive: Boolean, animDuration: Long = 0L) {
        val margin = resources.getDimensionPixelSize(R.dimen.speaker_control_megaphone_volume_bar_height) / 2f
        if (isActive) {
            binding.containerMegaphoneVolume.apply {
                alpha = 0f
            }
            binding.expandMegaphoneVolume.visibility = View.GONE
            binding.increaseMegaphoneVolume.visibility = View.VISIBLE
            binding.decreaseMegaphoneVolume.visibility = View.VISIBLE
            binding.megaphoneVolumeLevel.visibility = View.VISIBLE
            val slideUpAnim = AnimationUtils.moveViewVerticalAnim(binding.buttonViewPager, 0f, -margin, animDuration)
            val slideDownAnim = AnimationUtils.moveViewVerticalAnim(binding.volumeLayout, 0f, margin, animDuration)
            val fadeAnim = AnimationUtils.fadeAnim(binding.containerMegaphoneVolume, 0f, 1f, animDuration)
            val slideAndFadeAnimSet = AnimatorSet()
            slideAndFadeAnimSet.playTogether(slideUpAnim, slideDownAnim, fadeAnim)
            slideAndFadeAnimSet.start()
        } else {
            binding.expandMegaphoneVolume.visibility = View.GONE
            binding.increaseMegaphoneVolume.visibility = View.VISIBLE
            binding.decreaseMegaphoneVolume.visibility = View.VISIBLE
            binding.megaphoneVolumeLevel.visibility = View.VISIBLE
            val slideDownAnim = AnimationUtils.moveViewVerticalAnim(binding.buttonViewPager, -margin, 0f, animDuration)
            val slideUpAnim = AnimationUtils.moveViewVerticalAnim(binding.volumeLayout, margin, 0f, animDuration)
            val fadeAnim = AnimationUtils.fadeAnim(binding.containerMegaphoneVolume, 1f, 0f, animDuration) {
                binding.containerMegaphoneVolume.visibility = View.GONE
                binding.expandMegaphoneVolume.visibility = View.VISIBLE
                binding.increaseMegaphoneVolume.visibility = View.GONE
                binding.decreaseMegaphoneVolume.visibility = View.GONE
                binding.megaphoneVolumeLevel.visibility = View.GONE
                binding.containerMegaphoneVolume.apply {
                    alpha = 1f
                }
            }
            val slideAndFadeAnimSet = AnimatorSet()
            slideAndFadeAnimSet.playTogether(slideDownAnim, slideUpAnim, fadeAnim)
            slideAndFadeAnimSet.start()
        }
    }

    /**
     * Returns if a tutorial is already visible. It makes the tooltip invisible but laid out, moves
     * the triangle once the pager has a layout, and the move then makes it visible. The tutorial
     * list must not be empty, because its first entry is read.
     */
    override fun showButtonsTooltip(tutorials: List<TutorialPagerAdapter.Tutorial>) {
        Timber.d("UI - Show control buttons tooltip.")

        if (binding.tutorialTooltip.root.isVisible) return

        // Show the tutorial dialog invisible, set its location and then make him visible.
        binding.tutorialTooltip.root.isInvisible = true
        initButtonsTutorial(tutorials)
        showTooltipMask(TooltipType.TUTORIAL_BUTTONS, true)
        if (binding.buttonViewPager.run { isLaidOut && !isLayoutRequested }) {
           // The layout is already calculated. Just move the triangle directly without effect on dialog location.
          tutorials[0].toButton()?.let { moveTutorialTriangle(it) }
        } else {
            // Wait for the layout to be calculated until moving the tooltip dialog triangle since this will effect it's
            // location
            binding.buttonViewPager.addOnLayoutChangeListener(object: View.OnLayoutChangeListener{
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The layout change method is called for each layout change, so just let it be called only one.
                    v.removeOnLayoutChangeListener(this)
                    tutorials[0].toButton()?.let { moveTutorialTriangle(it) }
                }
            })
        }
    }

    /**
     * Unregisters the page callback that initTutorial registers, so callbacks do not pile up
     * across shows.
     */
    override fun hideButtonsTooltip() {
        Timber.d("UI - Hide control buttons tooltip.")
        showTooltipMask(TooltipType.TUTORIAL_BUTTONS, false)

        binding.tutorialTooltip.root.isGone = true
        binding.tutorialTooltip.tutorialPager.unregisterOnPageChangeCallback(pageChangeCallback)
    }

    /**
     * Same flow as showButtonsTooltip, but anchored to the bottom of the screen.
     */
    override fun showNavigationTooltip(tutorials: List<TutorialPagerAdapter.Tutorial>) {
        Timber.d("UI - Show navigation tooltip.")

        if (binding.tutorialTooltip.root.isVisible) return

        // Show the tutorial dialog invisible, set its location and then make him visible.
        binding.tutorialTooltip.root.isInvisible = true
        initNavigationTutorial(tutorials)
        showTooltipMask(TooltipType.TUTORIAL_NAVIGATION, true)
        if (binding.buttonViewPager.run { isLaidOut && !isLayoutRequested }) {
            // The layout is already calculated. Just move the triangle directly without effect on dialog location.
            tutorials[0].toButton()?.let { moveTutorialTriangle(it) }
        } else {
            // Wait for the layout to be calculated until moving the tooltip dialog triangle since this will effect it's
            // location
            binding.buttonViewPager.addOnLayoutChangeListener(object: View.OnLayoutChangeListener{
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The layout change method is called for each layout change, so just let it be called only one.
                    v.removeOnLayoutChangeListener(this)
                    tutorials[0].toButton()?.let { moveTutorialTriangle(it) }
                }
            })
        }
    }

    override fun hideNavigationTooltip() {
        Timber.d("UI - Hide navigation tooltip.")
        showTooltipMask(TooltipType.TUTORIAL_NAVIGATION, false)

        binding.tutorialTooltip.root.isGone = true
        binding.tutorialTooltip.tutorialPager.unregisterOnPageChangeCallback(pageChangeCallback)
    }

    /**
     * PartyUp and EQ point at the bottom navigation bar. Every other button points into the
     * controls pager.
     */
    private fun moveTutorialTriangle(button: ControlButtonsPageAdapter.ControlButton) {
        when(button) {
            // There are no appropriate control buttons in the button panel for these types, so move the triangle
            // to the navigation bar button.
            ControlButtonsPageAdapter.ControlButton.PartyUp,
            ControlButtonsPageAdapter.ControlButton.EQ -> moveNavigationTutorialTriangle(button)
            else -> moveButtonsTutorialTriangle(button)
        }
    }

    /**
     * Finds the button as a child of the pager's first child, scales the tooltip to fit, then
     * centres the triangle. For example: scale 1, root 1080, tooltip 900, button x 300 and width
     * 200, triangle 40 give 300 + 100 − 20 − 90 = 290.
     */
    private fun moveButtonsTutorialTriangle(button: ControlButtonsPageAdapter.ControlButton) {
        // Move triangle ImageView below the the requested ControlButton view.

        val buttonIndex = controlsAdapter.getControlButtonIndex(button)

        val recyclerView = binding.buttonViewPager.getChildAt(0) as ViewGroup
        val buttonView = recyclerView.getChildAt(buttonIndex)

        val tooltipBaseWidth = requireContext().resources.getDimensionPixelSize(R.dimen.megaphone_tooltip_width)

        // Adjust the horizontal scale of the tooltip so it will show fully with an small amount of margins.
        // 2 * 25 is the total horizontal margin, 25 on each side.
        val tooltipDialogScale =
            if (binding.root.width > tooltipBaseWidth) 1f
            else binding.root.width / (tooltipBaseWidth + 2f * 25f)

        binding.tutorialTooltip.root.animate().scaleX(tooltipDialogScale).scaleY(tooltipDialogScale)
            .setDuration(0).start()

        // To position the triangle we need to center it on the button. Prepare the Views for the
        // calculation (by measuring them) then find the center of the button and adjust the location by half the size of the triangle.
        binding.tutorialTooltip.tooltipTriangle.measure(0 , 0)
        buttonView.measure(0 , 0)
        val scaledTriangleWidth = binding.tutorialTooltip.tooltipTriangle.measuredWidth * tooltipDialogScale
        var tooltipXPosition = buttonView.let{ it.x + it.measuredWidth / 2f - scaledTriangleWidth / 2f } -
                (binding.root.width - (tooltipBaseWidth * tooltipDialogScale)) / 2f // Adjust location in relation tot he scaled version of the tooltip
        tooltipXPosition *= (2f - tooltipDialogScale) // Compensate for the tooltip scale result.

        // Make the ImageView (the triangle icon) in the right location.
        binding.tutorialTooltip.tooltipTriangle.animate().x(tooltipXPosition).setDuration(0).start()

        binding.tutorialTooltip.root.isVisible = true
    }

    /**
     * Points at the navigation item counted from the right edge. For example, with width 1080,
     * side 20, inner 10 and 4 items: button width = (1080 − 40 − 80) / 4 = 240, and index 1 gives
     * 1080 − 20 − 10 − 120 − 2 × 260 = 410.
     */
    private fun moveNavigationTutorialTriangle(button: ControlButtonsPageAdapter.ControlButton) {
        val index = when(button) {
            ControlButtonsPageAdapter.ControlButton.EQ -> BottomNavigationBar.BottomNavigationButtonEnum.values().indexOf(
                BottomNavigationBar.BottomNavigationButtonEnum.EQ)
            ControlButtonsPageAdapter.ControlButton.PartyUp -> BottomNavigationBar.BottomNavigationButtonEnum.values().indexOf(
                BottomNavigationBar.BottomNavigationButtonEnum.PARTY_UP)

            // If this is a button that has no appropriate index in the bottom navigation, do ignore
            // the move.
            else -> -1
        }

        if (index == -1) return

        val tooltipBaseWidth = requireContext().resources.getDimensionPixelSize(R.dimen.megaphone_tooltip_width)

        // Adjust the horizontal scale of the tooltip so it will show fully with an small amount of margins.
        // 2 * 25 is the total horizontal margin, 25 on each side.
        val tooltipDialogScale =
            if (binding.root.width > tooltipBaseWidth) 1f
            else binding.root.width / (tooltipBaseWidth + 2f * 25f)

        binding.tutorialTooltip.root.animate().scaleX(tooltipDialogScale).scaleY(tooltipDialogScale)
            .setDuration(0).start()

        val buttonsCount = BottomNavigationBar.BottomNavigationButtonEnum.values().size
        val sidePadding = requireContext().resources.getDimensionPixelSize(R.dimen.navigation_bar_padding)
        val innerPadding = requireContext().resources.getDimensionPixelSize(R.dimen.navigation_item_padding)

        // Integer division, so any remainder is dropped from the button width.
        val buttonWidth = (binding.root.width - 2 * sidePadding - 2 * buttonsCount * innerPadding) / buttonsCount

        var tooltipPosition = (binding.root.width - sidePadding - innerPadding - buttonWidth / 2 -
                (buttonsCount - 1 - index) * (buttonWidth + 2 * innerPadding)).toFloat()

        // To position the triangle we need to center it on the matching button in the bottom navigation bar.
        // prepare the Views for the calculation (by measuring them) then find the center of the button and adjust
        // the location by half the size of the triangle.
        binding.tutorialTooltip.tooltipTriangle.measure(0 , 0)
        val triangleWidth = binding.tutorialTooltip.tooltipTriangle.measuredWidth * tooltipDialogScale
        tooltipPosition = tooltipPosition - triangleWidth / 2f -
                (binding.root.width - tooltipBaseWidth * tooltipDialogScale) / 2f
        tooltipPosition *= (2f - tooltipDialogScale) // Compensate for the tooltip scale result.

        // Make the ImageView (the triangle icon) in the right location.
        binding.tutorialTooltip.tooltipTriangle.animate().x(tooltipPosition).setDuration(0).start()

        binding.tutorialTooltip.root.isVisible = true
    }

    /**
     * Anchors the tooltip above the controls pager. Closing from the last page or from the remove
     * button both go to onButtonsTooltipClosed.
     */
    private fun initButtonsTutorial(tutorials:  List<TutorialPagerAdapter.Tutorial>) {

        // Change final layout of the tutorial to be placed above the buttons' ViewPager,
        (binding.tutorialTooltip.root.layoutParams as ConstraintLayout.LayoutParams).run {
            bottomToTop = binding.buttonViewPager.id
            bottomToBottom = ConstraintLayout.LayoutParams.UNSET
        }

        initTutorial(tutorials) {
            presenter?.onButtonsTooltipClosed()
        }

        binding.tutorialTooltip.removeTooltipButton.setOnClickListener {
            Timber.i("UI - User pressed remove control buttons tooltip")
            presenter?.onButtonsTooltipClosed()
        }
    }

    /**
     * Anchors the tooltip to the parent bottom, above the navigation bar. Both close paths go to
     * onNavigationTooltipClosed.
     */
    private fun initNavigationTutorial(tutorials: List<TutorialPagerAdapter.Tutorial>) {

        // Change final layout of the tutorial to be placed above the navigation bar,
        (binding.tutorialTooltip.root.layoutParams as ConstraintLayout.LayoutParams).run {
            bottomToTop = ConstraintLayout.LayoutParams.UNSET
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }

        initTutorial(tutorials) {
            presenter?.onNavigationTooltipClosed()
        }

        binding.tutorialTooltip.removeTooltipButton.setOnClickListener {
            Timber.i("UI - User pressed remove navigation tooltip")
            presenter?.onNavigationTooltipClosed()
        }
    }

    /**
     * Each show gets a new adapter and registers the page callback. With more than one page, Next
     * on the last page closes the tooltip. A single page hides the tabs and both buttons.
     */
    private fun initTutorial(tutorials: List<TutorialPagerAdapter.Tutorial>, onClosed: () -> Unit) {
        binding.tutorialTooltip.buttonNext.setText(R.string.general_next)
        binding.tutorialTooltip.buttonPrev.setText(R.string.tutorial_button_previous)

        val pagerAdapter = TutorialPagerAdapter()
        pagerAdapter.submitList(tutorials.toMutableList())
        binding.tutorialTooltip.tutorialPager.adapter = pagerAdapter

        binding.tutorialTooltip.tutorialPager.registerOnPageChangeCallback(pageChangeCallback)
        TabLayoutMediator(binding.tutorialTooltip.tabLayout, binding.tutorialTooltip.tutorialPager) { _, _ -> }.attach()

        if (tutorials.size > 1) {
            binding.tutorialTooltip.buttonNext.setOnClickListener {
                with(binding.tutorialTooltip.tutorialPager) {
                    if (currentItem == tutorials.size - 1) {
                        onClosed()
                    } else {
                        currentItem += 1
                    }
                }
            }

            binding.tutorialTooltip.buttonPrev.setOnClickListener {
                with(binding.tutorialTooltip.tutorialPager) {
                    if (currentItem > 0) {
                        currentItem -= 1
                    }
                }
            }
        } else {
            binding.tutorialTooltip.tabLayout.isGone = true
            binding.tutorialTooltip.buttonNext.isGone = true
            binding.tutorialTooltip.buttonPrev.isGone = true
        }
    }

    /**
     * Requests the permission through the launcher only when it is missing. If it is already
     * granted, the presenter is told directly.
     */
    override fun checkMicPermission() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) !=
            PackageManager.PERMISSION_GRANTED) {
            micPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
        } else {
            presenter?.onMicPermissionGranted()
        }
    }

    /**
     * Shown after a denial. Settings opens this app's details page, and does nothing if the
     * fragment has lost its context.
     */
    private fun showMicPermissionExplanationDialog() {
        activity?.alert {
            titleId = R.string.megaphone_mic_permission_dialog_title
            messageId = R.string.megaphone_mic_permission_dialog_message
            cancellable = true
            themeStyle = R.style.AllertDialog_Light
            positive(R.string.general_settings) {
                // Open the application's system settings so the user can grant the permission there.
                val context = this@SpeakerControlsFragment.context ?: return@positive
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    addCategory(Intent.CATEGORY_DEFAULT)
                    setData(Uri.parse("package:${context.packageName}"))
                }.run { context.startActivity(this) }
            }
        }?.show(childFragmentManager, "mic_permission_dialog")
    }

    /**
     * Showing anchors the main mask above the related view, darkens the status bar and blends the
     * navigation bar with white. It shows the bottom mask for the button, volume and
     * inactive-speaker types, and posts a navigation mask event; ONE_TOUCH alone gets no bottom
     * mask and no navigation mask.
     */
    private fun showTooltipMask(type: TooltipType, show: Boolean) {
        if (show) {
            val layoutParams =
                binding.tooltipBackgroundMaskMain.layoutParams as ConstraintLayout.LayoutParams
            when (type) {
                TooltipType.ONE_TOUCH -> {
                    layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                    layoutParams.bottomToTop = binding.oneTouchPanel.id
                }
                TooltipType.TUTORIAL_BUTTONS -> {
                    layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                    layoutParams.bottomToTop = binding.buttonViewPager.id
                }
                TooltipType.TUTORIAL_NAVIGATION -> {
                    layoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET
                    layoutParams.bottomToBottom = binding.root.id
                }
                TooltipType.MEGAPHONE_VOLUME -> {
                    layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                    layoutParams.bottomToTop = binding.volumeLayout.id
                }
                TooltipType.INACTIVE_SPEAKER_FOR_MEGAPHONE,
                TooltipType.INACTIVE_SPEAKER_FOR_VOLUME -> {
                    layoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET
                    layoutParams.bottomToBottom = binding.volumeLayout.id
                }
                else -> {}
            }
            binding.tooltipBackgroundMaskMain.layoutParams = layoutParams

            ((activity as? BaseActivity<*>)?.setStatusBarColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.black_20_percent
                )
            ))

            // The navigation bar gets the 20% black mask blended with white.
            val colorTransparentMask = requireContext().getColor(R.color.black_20_percent)
            (activity as? BaseActivity<*>)?.setNavigationBarColor(
                blendColors(
                    colorTransparentMask,
                    Color.WHITE
                )
            )

            binding.tooltipBackgroundMaskMain.visibility = View.VISIBLE

            // Tooltip buttons should have no mask
            // otherwise mask should be black, transparent 20%
            binding.transparentMaskBottom.setBackgroundColor(
                if (type == TooltipType.TUTORIAL_BUTTONS) ContextCompat.getColor(
                    requireContext(),
                    android.R.color.transparent
                ) else ContextCompat.getColor(
                    requireContext(),
                    R.color.black_20_percent
                )
            )

            val layoutParamsBottom =
                binding.tooltipBackgroundMaskBottom.layoutParams as ConstraintLayout.LayoutParams
            // When tooltip is related to the buttons, then bottom mask should show up
            // otherwise anchor mask to the volume container from top
            if (type == TooltipType.TUTORIAL_BUTTONS) {
                layoutParamsBottom.topToBottom = ConstraintLayout.LayoutParams.UNSET
                layoutParamsBottom.topToTop = binding.buttonViewPager.id
            } else {
                layoutParamsBottom.topToTop = ConstraintLayout.LayoutParams.UNSET
                layoutParamsBottom.topToBottom = binding.volumeLayout.id
            }

            binding.tooltipBackgroundMaskBottom.visibility =
                if (type == TooltipType.TUTORIAL_BUTTONS
                    || type == TooltipType.MEGAPHONE_VOLUME
                    || type == TooltipType.INACTIVE_SPEAKER_FOR_VOLUME
                    || type == TooltipType.INACTIVE_SPEAKER_FOR_MEGAPHONE
                ) View.VISIBLE else View.GONE

            // Show navigation bar mask when shown anchored with buttons top or bottom
            AppEventBus.post(
                DisplayNavigationBarMaskEvent(
                    show = type == TooltipType.TUTORIAL_BUTTONS
                            || type == TooltipType.TUTORIAL_NAVIGATION
                            || type == TooltipType.MEGAPHONE_VOLUME
                            || type == TooltipType.INACTIVE_SPEAKER_FOR_MEGAPHONE
                            || type == TooltipType.INACTIVE_SPEAKER_FOR_VOLUME,
                    isTransparent = type == TooltipType.TUTORIAL_NAVIGATION
                )
            )
        } else {

            ((activity as? BaseActivity<*>)?.setStatusBarColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.bg_gray
                )
            ))

            binding.tooltipBackgroundMaskMain.visibility = View.GONE
            binding.tooltipBackgroundMaskBottom.visibility = View.GONE

            // Notify to hide navigation bar mask
            AppEventBus.post(DisplayNavigationBarMaskEvent(show = false, isTransparent = true))

            // Tooltips should be shown after mask is hided
            if (isSelected) {
                when (type) {
                    TooltipType.ONE_TOUCH -> {
                        if (binding.tutorialTooltip.root.isVisible) {
                            showTooltipMask(TooltipType.TUTORIAL_BUTTONS, true)
                        }
                    }
                    TooltipType.TUTORIAL_BUTTONS -> {
                        if (binding.oneTouchTooltip.isVisible) {
                            showTooltipMask(TooltipType.ONE_TOUCH, true)
                        }
                    }
                    TooltipType.TUTORIAL_NAVIGATION -> {
                        if (binding.tutorialTooltip.root.isVisible) {
                            showTooltipMask(TooltipType.TUTORIAL_BUTTONS, true)
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Does nothing unless the activity implements IMainView.
     */
    override fun makeInAppReviewRequest() {
        (activity as? IMainView)?.requestInAppReview()
    }

    /**
     * Returns while a RAM dialog is held. setupRamDialog configures the dialog for the given type,
     * with this fragment passed in.
     */
    override fun showRamDialog(type: RamPopupType) {
        if (ramDialog != null) return

        val fragment: AlertDialogFragment = requireContext().alert {
            setupRamDialog(type, this@SpeakerControlsFragment)
        }
        ramDialog = fragment
        fragment.show(childFragmentManager, RAM_DIALOG_KEY)
    }

    /**
     * Also clears the RAM flag, so the settings dot goes away unless an update is still pending.
     */
    override fun hideRamDialog() {
        isRamPopupRequired = false
        showSettingsIconWithoutRedDot()
        ramDialog?.dismissAllowingStateLoss()
        ramDialog = null
    }

    /**
     * Every tutorial maps to a control button, so the tooltip triangle always has a target.
     */
    private fun TutorialPagerAdapter.Tutorial.toButton() =
        when (this) {
            TutorialPagerAdapter.Tutorial.EQ -> ControlButtonsPageAdapter.ControlButton.EQ
            TutorialPagerAdapter.Tutorial.OUTDOOR -> ControlButtonsPageAdapter.ControlButton.OUTDOOR
            TutorialPagerAdapter.Tutorial.CHANNEL -> ControlButtonsPageAdapter.ControlButton.CHANNEL
            TutorialPagerAdapter.Tutorial.PARTY_UP -> ControlButtonsPageAdapter.ControlButton.PartyUp
            TutorialPagerAdapter.Tutorial.POWER -> ControlButtonsPageAdapter.ControlButton.POWER
            TutorialPagerAdapter.Tutorial.MEGAPHONE -> ControlButtonsPageAdapter.ControlButton.MEGAPHONE
        }

    // Nothing to do on navigation bar click for this screen
    override fun onNavigationBarClicked() {}

    /**
     * Inner so it can reach the presenter. Its callbacks run on the looper of the Handler created
     * in onViewCreated. A null context leaves audioManager null, so both volumes read 0.
     */
    inner class SystemVolumeObserver(handler: Handler, val context: Context?) :
        ContentObserver(handler) {

        private var audioManager: AudioManager? =
            context?.let { it.getSystemService(Context.AUDIO_SERVICE) as AudioManager }
        /**
         * Declared after audioManager, because initializers run in order and getSystemVolume reads
         * it. The init block below runs after both.
         */
        private var prevVolume: Int = getSystemVolume()

        init {
            presenter?.onSystemMaxVolumeChanged(getMaxVolume())
        }

        /**
         * Settings.System changes fire for many settings, so only a real change in music volume
         * reaches the presenter. For example, 7 then 7 is ignored, and 7 then 8 reports 8.
         */
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            val volume = getSystemVolume()
            if (volume != prevVolume) {
                presenter?.onSystemVolumeChanged(volume)
                prevVolume = volume
            }
        }

        private fun getSystemVolume() = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0

        private fun getMaxVolume() = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: 0
    }
}
