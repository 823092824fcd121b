package com.garnelix.ue.howhigh.fragments

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.viewpager2.widget.ViewPager2
import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.boom.core.assetmanager.DeviceImageProvider
import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import com.garnelix.ue.boom.core.centurion.getActiveDeviceRecord
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.boom.core.onetouch.common.OneTouchMusic
import com.garnelix.ue.centurion.features.Feature
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.activities.base.BaseActivity
import com.garnelix.ue.howhigh.analytics.performance.PerformanceManager
import com.garnelix.ue.howhigh.audio.AudioService
import com.garnelix.ue.howhigh.contract.ISpeakerControlsPresenter
import com.garnelix.ue.howhigh.contract.ISpeakerControlsView
import com.garnelix.ue.howhigh.contract.PowerState
import com.garnelix.ue.howhigh.databinding.FragmentSpeakerControlsBinding
import com.garnelix.ue.howhigh.fragments.base.NavigationFragment
import com.garnelix.ue.howhigh.ui.SwipeDownAndClickDetector
import com.garnelix.ue.howhigh.ui.adapter.ControlButtonsPageAdapter
import com.garnelix.ue.howhigh.ui.adapter.TutorialPagerAdapter
import com.garnelix.ue.howhigh.utils.isFeatureSupported
import com.garnelix.ue.howhigh.utils.safeConnect
import io.reactivex.disposables.Disposable
import org.koin.core.get
import org.koin.core.inject
import timber.log.Timber

class SpeakerControlsFragment :
    NavigationFragment<ISpeakerControlsPresenter, FragmentSpeakerControlsBinding>(),
    ISpeakerControlsView {
    private val oneTouchMusic: OneTouchMusic by inject()
    private val userPrefs: UserPrefs by inject()
    private val chronicler: DeviceChronicler by inject()
    private var ramDialog: DialogFragment? = null
    private var megaphoneMicVolumeDialog: DialogFragment? = null
    private var isMegaphoneVolumeBarExpanded: Boolean = false
    private var alarmPermissionDialog: DialogFragment? = null
    private var permissionNotGrantedDialog: DialogFragment? = null
    private var enableDeviceManuallyDialog: DialogFragment? = null
    private var isRamPopupRequired: Boolean = false
    private var shouldShowShopIndicator: Boolean = false
    private var mMenu: Menu? = null
    private var volumeObserver: SystemVolumeObserver? = null
    private var transitionDrawable: Drawable? = null
    private var mediaBrowser: MediaBrowserCompat? = null
    private var mediaController: MediaControllerCompat? = null
    private var mMediaBrowserCompatConnection: MediaBrowserCompat.ConnectionCallback? = null
    private var mMediaControllerCallback: MediaControllerCompat.Callback? = null
    private var isUpdateAvailable = false
    private var isBackOrSettingsButtonClicked = false
    private var isSelected = false
    private var featureLabelDisposable: Disposable? = null

    // Re-checks the RAM popup whenever the RAM notification reports it is showing
    private val ramNotificationBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            presenter?.checkRamPopup()
        }
    }

    override var presenter: ISpeakerControlsPresenter? = get()

    private val deviceInfoProvider: DeviceInfoProvider by inject()

    private val deviceImageProvider: DeviceImageProvider by inject()

    /**
     * The menu item is updated as soon as the value changes, if the menu exists. If the menu is
     * created later, it has to read this field itself.
     */
    private var isSettingsVisible = true
        set(value) {
            field = value
            mMenu?.findItem(R.id.speakerSettings)?.run { isVisible = value }
        }

    private val onSwipeDownAndClickDetector = object : SwipeDownAndClickDetector() {
        override fun onClick(view: View) {
            // A click is told apart by which panel view received it. Taps on any other view are
            // ignored.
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

    private val micPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                presenter?.onMicPermissionGranted()
            } else {
                showMicPermissionExplanationDialog()
            }
        }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            (binding.tutorialTooltip.tutorialPager.adapter as? TutorialPagerAdapter)?.let { adapter ->
                adapter.currentList[position]?.let { tutorial ->
                    tutorial.toButton()?.let { moveTutorialTriangle(it) }
                }
                when {
                    // The last page turns "next" into "close". This check comes before the
                    // position == 0 check, so a one-page pager shows "close" with "previous"
                    // enabled.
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

    private val supportActionBar: ActionBar?
        get() = (activity as? BaseActivity)?.supportActionBar

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSpeakerControlsBinding
        get() = FragmentSpeakerControlsBinding::inflate

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setHasOptionsMenu(true)
        val view = super.onCreateView(inflater, container, savedInstanceState)

        binding.buttonViewPager.adapter = ControlButtonsPageAdapter(context)

        arguments?.let {
            val shouldPostponeSpeakerImageUpdates =
                it.getBoolean(SHOULD_POSTPONE_SPEAKER_COLOR_UPDATES_KEY)
            // Postponing only makes sense when a transition drawable was handed in before the view
            // was created. Without one there is nothing to hold on screen, so the flag is forced
            // to false.
            presenter?.shouldPostponeSpeakerColorUpdates(
                shouldPostponeSpeakerImageUpdates && transitionDrawable != null
            )
        }

        // This must run after the postpone decision above and before any presenter image update.
        // That way the drawable from the previous screen stays visible until the new colours
        // arrive.
        transitionDrawable?.let { binding.speakerImage.setImageDrawable(it) }
        val activeDeviceRecord = getActiveDeviceRecord(chronicler)
        // A device record that lacks ONE_TOUCH hides the whole one-touch panel and returns early,
        // so the music and get-started panels below are never set up. A null record falls through
        // to the normal setup.
        if (activeDeviceRecord != null && !isFeatureSupported(activeDeviceRecord, Feature.ONE_TOUCH)) {
            binding.oneTouchPanel.visibility = View.GONE
            return view
        }

        // The playback panel is shown only when at least one music service is logged in and a
        // current service is chosen. Otherwise the get-started panel is shown, unless the user
        // removed it. Both start INVISIBLE rather than GONE, so they keep their layout space until
        // they are revealed.
        if (oneTouchMusic.loggedMusicServices.isNotEmpty() && oneTouchMusic.currentMusicService != null) {
            binding.playbackPanel.visibility = View.INVISIBLE
        } else if (!userPrefs.isOneTouchButtonRemoved) {
            binding.oneTouchGetStartedPanel.visibility = View.INVISIBLE
        }

        return view
    }

    override fun onStart() {
        super.onStart()
        showSpeakersButton(true)
        connectMediaBrowser()
        // Registration in onStart is paired with unregistration in onStop. Changing only one side
        // either leaks the receiver or throws on unregister. The receiver is exported, so the
        // broadcast can come from outside this app's process.
        ContextCompat.registerReceiver(
            requireContext(),
            ramNotificationBroadcastReceiver,
            IntentFilter("ram_notification_is_showing_action"),
            ContextCompat.RECEIVER_EXPORTED
        )
    }

    override fun onResume() {
        super.onResume()
        // The click guard is reset on each resume, so a return from settings or back navigation
        // allows the buttons to be clicked again.
        isBackOrSettingsButtonClicked = false
        PerformanceManager.stopAppLaunchTrace()
        PerformanceManager.stopSpeakerSelectionToHomeTrace()

        // On S and newer the permission dialog is not refreshed here. Only the alarm permission
        // check runs on every resume.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            updatePermissionDialogIfNeed()
        }
        presenter?.checkAlarmPermission()
    }

    override fun onStop() {
        super.onStop()
        showSpeakersButton(false)
        disconnectMediaBrowser()
        requireContext().unregisterReceiver(ramNotificationBroadcastReceiver)
    }

    fun setTransitionDrawable(transitionDrawable: Drawable?) {
        this.transitionDrawable = transitionDrawable
    }

    private fun showSpeakersButton(show: Boolean) {
        val fragments = requireActivity().supportFragmentManager.fragments
        // When an MCEqualizerFragment is on top, the action bar's custom view belongs to it, so
        // this fragment leaves its visibility alone.
        if (fragments.lastOrNull() !is MCEqualizerFragment) {
            // The button is only shown when both the caller asks for it and the fragment is
            // user-visible. Hiding always applies, so stopping never leaves it on screen.
            supportActionBar?.customView?.visibility = if (show && userVisibleHint) View.VISIBLE else View.GONE
        }
    }

    override fun connectMediaBrowser() {
        if (mMediaBrowserCompatConnection == null) {
            initMediaBrowserConnectionListener()
        }
        if (mMediaControllerCallback == null) {
            initMediaControllerCallback()
        }

        // The browser is created once per fragment and reused across start and stop cycles. If
        // there is no activity yet, it stays null and the later connect calls are skipped.
        if (mediaBrowser == null) {
            activity?.let {
                mediaBrowser = MediaBrowserCompat(
                    it,
                    ComponentName(it, AudioService::class.java),
                    mMediaBrowserCompatConnection,
                    it.intent.extras)
            }
        }
        // The browser connects only when AudioService is already running and a music service is
        // logged in. This avoids starting the service just to show controls. An already-connected
        // browser is left as is, because connecting twice is not allowed.
        if (AudioService.isRunning(requireContext()) && oneTouchMusic.loggedMusicServices.isNotEmpty()) {

            if (mediaBrowser?.isConnected == true) {
                return
            }
            mediaBrowser?.safeConnect()
        }
    }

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

            // DEFAULT is the only state that shows the battery. Every other state replaces it with
            // a status title.
            PowerState.DEFAULT -> showBattery()
        }
    }

    private fun showPowerState() {
        binding.batteryLayout.visibility = View.GONE
        binding.powerStateView.visibility = View.VISIBLE
    }

    private fun showBattery() {
        // The battery layout is left hidden while a feature-label subscription is still live. That
        // subscription appears to own that space until it is disposed or was never started.
        if (featureLabelDisposable == null || featureLabelDisposable?.isDisposed == true) {
            binding.batteryLayout.visibility = View.VISIBLE
        }
        binding.powerStateView.visibility = View.GONE
    }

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
}
