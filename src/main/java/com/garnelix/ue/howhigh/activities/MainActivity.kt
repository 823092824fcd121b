/*
 * Hosts the app's main screen as the view half of a presenter contract: the presenter, resolved
 * from Koin, decides what to show and calls the show and hide methods here, which swap fragments
 * in R.id.container, open dialogs or start other activities. On first creation the launch intent's
 * extras are decoded into a navigation option and device address and passed back to the presenter
 * to pick the first speaker screen. Moves between the speakers list and the navigation view pager
 * use shared-element transitions; the window stops taking touches while they run, and a shared
 * listener restores touch and posts an AppEventBus event when one ends. Volume keys go to the
 * presenter while the pager is current, and the presenter can call adjustVolume back. Each
 * onResume re-reads the current intent to resume a running OTA or handle a launcher shortcut.
 */
package com.garnelix.ue.howhigh.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.PorterDuff
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionInflater
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewManagerFactory
import com.garnelix.ue.boom.core.alarm.model.AlarmSettingsRec
import com.garnelix.ue.boom.core.alarm.model.AlarmState
import com.garnelix.ue.boom.core.ue.model.UpdateInstruction
import com.garnelix.ue.howhigh.App
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.activities.base.HowHighActivity
import com.garnelix.ue.howhigh.contract.IMainPresenter
import com.garnelix.ue.howhigh.contract.IMainView
import com.garnelix.ue.howhigh.contract.MainContractNavigationOption
import com.garnelix.ue.howhigh.databinding.ActivityMainBinding
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.SharedElementTransitionFinishedEvent
import com.garnelix.ue.howhigh.fragments.BluetoothDisabledFragment
import com.garnelix.ue.howhigh.fragments.DataCollectionDialogFragment
import com.garnelix.ue.howhigh.fragments.DoubleUpHelpDeviceFragment
import com.garnelix.ue.howhigh.fragments.DoubleUpHelpDevicesListFragment
import com.garnelix.ue.howhigh.fragments.EmailCollectionFragment
import com.garnelix.ue.howhigh.fragments.EmailConfirmationFragment
import com.garnelix.ue.howhigh.fragments.EqSelectionDisabledDialogFragment
import com.garnelix.ue.howhigh.fragments.EqualizerDialogFragment
import com.garnelix.ue.howhigh.fragments.ForceConnectFragment
import com.garnelix.ue.howhigh.fragments.HelpNavigationFragment
import com.garnelix.ue.howhigh.fragments.MCAudioChannelFragment
import com.garnelix.ue.howhigh.fragments.MCEqualizerFragment
import com.garnelix.ue.howhigh.fragments.MCSmartEQTutorialFragment
import com.garnelix.ue.howhigh.fragments.NavigationViewPagerFragment
import com.garnelix.ue.howhigh.fragments.PowerOffDialogFragment
import com.garnelix.ue.howhigh.fragments.PowerOnGoSettingsFragment
import com.garnelix.ue.howhigh.fragments.ProductNavigationFragment
import com.garnelix.ue.howhigh.fragments.RemoveOneTouchFragment
import com.garnelix.ue.howhigh.fragments.SpeakerDisconnectedFragment
import com.garnelix.ue.howhigh.fragments.SpeakerNeedsUpdateFragment
import com.garnelix.ue.howhigh.fragments.SpeakersListFragment
import com.garnelix.ue.howhigh.fragments.TurnOffOutdoorModeDialogFragment
import com.garnelix.ue.howhigh.helper.alert
import com.garnelix.ue.howhigh.model.HHShortcut
import com.garnelix.ue.howhigh.model.LegacySpeaker
import com.garnelix.ue.howhigh.model.SpeakerListTransitionData
import com.garnelix.ue.howhigh.utils.FragmentAnimationDirection
import com.garnelix.ue.howhigh.utils.setCustomAnimation
import org.koin.android.ext.android.get
import timber.log.Timber

/**
 * Implements IMainView so the presenter can drive navigation; the base class is parameterized with
 * the presenter contract and the generated binding for the main layout.
 */
class MainActivity : HowHighActivity<IMainPresenter, ActivityMainBinding>(), IMainView {

    companion object {
        /**
         * Request codes sent with startActivityForResult; onActivityResult matches only
         * OTA_REQUEST_CODE.
         */
        private const val OTA_REQUEST_CODE = 3214
        private const val SETTINGS_REQUEST_CODE = 3215

        /**
         * Extra keys are prefixed with the class's qualified name so they do not clash with other
         * extras; they cannot be const because the prefix is read from the class reference at
         * runtime. The navigation extra carries a MainContractNavigationOption ordinal, not a
         * name.
         */
        val PARAM_INITIAL_NAVIGATION = "${MainActivity::class.java.name}::navigate"
        val PARAM_DEVICE_ADDRESS = "${MainActivity::class.java.name}::address"

        const val ACTION_BAR_NAVIGATION_BACK = 0
        const val ACTION_BAR_NAVIGATION_HOME = 1
        const val ACTION_BAR_NAVIGATION_NONE = 2
    }

    override val bindingInflater: (LayoutInflater) -> ActivityMainBinding
        get() = ActivityMainBinding::inflate

    /**
     * Resolved from Koin when the activity object is constructed; most calls use ?. but
     * isLocationPermissionGranted dereferences it with !!, so that getter throws if the presenter
     * is null.
     */
    override var presenter: IMainPresenter? = get()

    /**
     * True after onCreate received saved state; showNavigationViewPager then clears the restored
     * fragment stack once and resets this flag.
     */
    private var isRecreated = false
    /**
     * Kept so a new OTA alert dismisses the previous one, and so hideUpdateAvailableMessage can
     * dismiss it.
     */
    private var otaAvailableDialog: DialogFragment? = null

    /**
     * Snapshot of the system animator setting when the last pager was built;
     * showNavigationViewPager compares it with the live setting and, on a mismatch, builds a fresh
     * pager instead of popping back to one configured for the old setting.
     */
    private var isAnimationEnabled = true

    /**
     * True only when every permission the presenter lists is granted; an empty list yields true,
     * since all() on an empty collection is true.
     */
    override val isLocationPermissionGranted: Boolean
        get() = presenter!!.getPermissions().all { permission ->
            ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
        }

    override val checkBluetoothPermission = true

    /**
     * The fragment now in the main container; many show methods check its type to avoid stacking a
     * screen on itself.
     */
    private val currentFragment: Fragment?
        get() = supportFragmentManager.findFragmentById(R.id.container)

    /**
     * Lazy, so the system service is looked up once, on the first adjustVolume, after the activity
     * context exists.
     */
    private val manager: AudioManager by lazy { getSystemService(Context.AUDIO_SERVICE) as AudioManager }

    /**
     * Decodes the launch extras. A stored ordinal with no matching enum entry (for example 99)
     * falls back to Default but keeps the address; with no extras at all the result is Default
     * paired with null.
     */
    private val navigationOption: Pair<MainContractNavigationOption, String?>
        get() {
            return intent.extras?.let { extras ->
                val rowNavigationOption = extras.getInt(PARAM_INITIAL_NAVIGATION, MainContractNavigationOption.Default.ordinal)
                val address = extras.getString(PARAM_DEVICE_ADDRESS, null)
                val option = MainContractNavigationOption.values().firstOrNull { it.ordinal == rowNavigationOption }
                option?.let { it to address } ?: MainContractNavigationOption.Default to address
            } ?: MainContractNavigationOption.Default to null
        }

    /**
     * Attached to both the enter and the return shared-element transitions built in this class.
     * Only the end callback acts: it re-enables touch, which was blocked when the transaction
     * started, and announces that the transition finished.
     */
    private val sharedTransitionListener = object : Transition.TransitionListener {
        override fun onTransitionEnd(transition: Transition) {
            setTouchable(true)
            AppEventBus.post(SharedElementTransitionFinishedEvent())
        }

        override fun onTransitionCancel(transition: Transition) {
        }

        override fun onTransitionPause(transition: Transition) {
        }

        override fun onTransitionResume(transition: Transition) {
        }

        override fun onTransitionStart(transition: Transition) {
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fitSystemWindows(true)
        // Captures the animator setting before any pager is built, for the comparison in
        // showNavigationViewPager.
        isAnimationEnabled = isPhoneAnimationsEnabled()
        // A non-null bundle means the activity is being recreated and the fragment manager
        // restores its fragments.
        isRecreated = savedInstanceState != null
        // While this activity is in front, hardware volume changes apply to the music stream.
        volumeControlStream = AudioManager.STREAM_MUSIC

        setSupportActionBar(binding.toolbar)
        // Drops the toolbar's default content insets so its content starts at the edges.
        binding.toolbar.setContentInsetsAbsolute(0, 0)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // Runs only on first creation, and only when the presenter reports the email collection
        // screen as already shown; on recreation the restored fragments are left in place.
        if (presenter?.isEmailCollectionScreenShown() == true && savedInstanceState == null) {
            proceedMainNavigation()
        }

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the one after onNewIntent, which has already swapped in
        // the new intent.
        checkReceivedIntent()
        setTouchable(true)
    }

    private fun checkReceivedIntent() {
        intent?.let {
            //Resume OTA if necessary.
            val isOTARunning = App.instance.isOTARunning
            // If an OTA update is still in progress, its screen is brought forward whatever the
            // intent asked for.
            if (isOTARunning) {
                Timber.d("Intent received, but OTA is currently running. Show OTA.")
                startActivity(Intent(this, OTAActivity::class.java))
            }

            // check if we were opened from a launcher shortcut
            HHShortcut.values().firstOrNull { shortcut -> shortcut.getIntentAction() == it.action }?.let { fittingShortcut ->
                presenter?.handleShortcut(fittingShortcut)
            }
        }
        // Overwrites the action after handling, so a later resume that reads the same intent does
        // not dispatch the shortcut a second time.
        intent?.action = ""
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so checkReceivedIntent, which runs in the following onResume,
        // sees the new one.
        setIntent(intent)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Volume keys are redirected only while the pager is current. The presenter's Boolean is
        // returned as is, even when false; super handles the key only when the presenter is null.
        return if (currentFragment is NavigationViewPagerFragment) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_VOLUME_UP -> presenter?.onVolumeUpPressed() ?: super.onKeyDown(keyCode, event)
                KeyEvent.KEYCODE_VOLUME_DOWN -> presenter?.onVolumeDownPressed() ?: super.onKeyDown(keyCode, event)
                else -> super.onKeyDown(keyCode, event)
            }
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun adjustVolume(increase: Boolean) {
        // Steps the music stream one notch up or down; the flag removes any queued or playing
        // sound or vibration feedback for the change.
        manager.adjustStreamVolume(AudioManager.STREAM_MUSIC, if (increase) AudioManager.ADJUST_RAISE else AudioManager.ADJUST_LOWER, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE)
    }

    /**
     * Hands the decoded launch option and address to the presenter, which chooses the speaker
     * screen.
     */
    override fun proceedMainNavigation() {
        val (option, address) = navigationOption
        presenter?.showAppropriateSpeakerFragment(option, address)
    }

    override fun showNavigationViewPagerNow() {
        // Replaces the container with no animation and no back-stack entry. The tag differs from
        // the class simple name, so the findFragmentByTag lookup in showNavigationViewPager does
        // not find this instance. commitAllowingStateLoss avoids an exception when this runs after
        // state is saved.
        supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(0, 0)
                .replace(
                        R.id.container,
                        NavigationViewPagerFragment.newInstance(false),
                        "NavigationViewPagerFragmentNotBackStacked"
                )
                .commitAllowingStateLoss()
    }

    override fun showNavigationViewPager(replaceIfExist: Boolean, transition: SpeakerListTransitionData?, defaultTransition: FragmentAnimationDirection) {
        // Does nothing when the pager is already current, unless replaceIfExist forces a new one.
        if (currentFragment !is NavigationViewPagerFragment || replaceIfExist) {
            var backStackEntriesCount = supportFragmentManager.backStackEntryCount

            // check if previous fragment in stack is fragment viewpager. If so, just run transition to it instead of creating this instance
            if (!isRecreated && isPhoneAnimationsEnabled() == isAnimationEnabled && backStackEntriesCount > 1 && supportFragmentManager.getBackStackEntryAt(backStackEntriesCount - 1).name == SpeakersListFragment::class.java.simpleName) {
                backStackEntriesCount -= 2
                if (supportFragmentManager.getBackStackEntryAt(backStackEntriesCount).name == NavigationViewPagerFragment::class.java.simpleName) {

                    (supportFragmentManager.findFragmentByTag(NavigationViewPagerFragment::class.java.simpleName) as? NavigationViewPagerFragment)?.transitionDrawable = transition?.transitionDrawable

                    // Touch stays blocked until the shared listener's end callback, which only
                    // fires when animations run.
                    if (isPhoneAnimationsEnabled()) setTouchable(false)
                    popFragment()
                    return
                }
            }
            // After recreation the restored stack is cleared once, so the new pager starts on an
            // empty stack.
            if (isRecreated) {
                clearFragmentStack()
                isRecreated = false
            }
            isAnimationEnabled = isPhoneAnimationsEnabled()

            // With transition data, the pager gets shared-element transitions; without it, the let
            // yields null and the plain path below runs.
            var transaction = transition?.let {
                // Pops back through a SpeakerNeedsUpdateFragment entry, that entry included, if
                // one exists; with no such entry nothing is popped.
                supportFragmentManager.popBackStackImmediate(SpeakerNeedsUpdateFragment::class.java.simpleName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                val fragment = NavigationViewPagerFragment.newInstance(isAnimationEnabled)

                fragment.transitionDrawable = it.transitionDrawable

                if (isAnimationEnabled) {
                    // The return transition waits for the exit transition instead of overlapping
                    // it.
                    fragment.allowReturnTransitionOverlap = false

                    val shortAnimTime = resources.getInteger(android.R.integer.config_shortAnimTime)
                    val mediumAnimTime = resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()

                    fragment.sharedElementEnterTransition = TransitionInflater.from(this).inflateTransition(R.transition.speaker_list)
                            .setDuration(mediumAnimTime)
                            .also { transition ->
                                transition.addListener(sharedTransitionListener)
                            }

                    fragment.sharedElementReturnTransition = TransitionInflater.from(this).inflateTransition(R.transition.speaker_list)
                            .setDuration(mediumAnimTime)
                            .also { transition ->
                                transition.addListener(sharedTransitionListener)
                            }

                    // The fade-in starts after the medium duration, so content appears once the
                    // shared elements have settled.
                    fragment.enterTransition = Fade()
                            .setStartDelay(mediumAnimTime)
                            .setDuration(shortAnimTime.toLong())

                    fragment.exitTransition = Fade().setDuration(shortAnimTime.toLong())
                }

                with(supportFragmentManager.beginTransaction()) {
                    if (isAnimationEnabled) {
                        // Blocks touch until the shared enter transition ends and its listener
                        // re-enables it.
                        setTouchable(false)
                        addSharedElement(it.speakerView, it.speakerView.transitionName)
                        addSharedElement(it.containerView, it.containerView.transitionName)
                        // The optional name and battery views join the transition only when
                        // present; each present view must have a transition name, or !! throws.
                        it.nameView?.let { nameView -> addSharedElement(nameView, nameView.transitionName!!) }
                        it.batteryView?.let { batteryView -> addSharedElement(batteryView, batteryView.transitionName!!) }
                    }

                    // AndroidX fragment shared-element transitions need reordering allowed.
                    setReorderingAllowed(true)
                    replace(R.id.container, fragment, fragment::class.java.simpleName)
                    addToBackStack(fragment::class.java.simpleName)
                    commitAllowingStateLoss()
                }
            }
            if (transaction == null) {
                // Plain path when there is no transition data: a back-stacked pager using the
                // caller's direction animation.
                showFragmentBackStacked(
                        fragment = NavigationViewPagerFragment.newInstance(false),
                        containerViewId = R.id.container,
                        withAnimation = true,
                        direction = defaultTransition
                )
            }
        }
    }

    private fun isPhoneAnimationsEnabled(): Boolean {
        // Reads the global animator duration scale, defaulting to 1 when unset; 0 means the user
        // has turned animations off. It is read fresh on each call, so later changes to the
        // setting are seen.
        val durationScale = Settings.Global.getFloat(contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f)
        return durationScale != 0f
    }

    private fun setTouchable(isTouchable: Boolean) {
        Timber.d("Set touchable: $isTouchable")
        if (isTouchable) {
            // FLAG_NOT_TOUCHABLE makes the whole window ignore touch events; it is used to stop
            // taps while shared transitions run.
            window.clearFlags(FLAG_NOT_TOUCHABLE)
        } else {
            window.setFlags(FLAG_NOT_TOUCHABLE, FLAG_NOT_TOUCHABLE)
        }
    }

    fun setToolbarTheme(theme: Resources.Theme) {
        val typedValue = TypedValue()
        // Resolves the theme's colorControlNormal, following references, and tints the up arrow
        // with it.
        theme.resolveAttribute(android.R.attr.colorControlNormal, typedValue, true)
        binding.toolbar.navigationIcon?.setColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP)
    }

    fun showToolbar(show: Boolean) {
        binding.toolbar.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow acts as back only when there is a back stack to pop; otherwise default
        // handling applies.
        if (item.itemId == android.R.id.home) {
            if (supportFragmentManager.backStackEntryCount > 0) {
                onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun showNavigateUp(show: Boolean) {
        supportActionBar?.setDisplayHomeAsUpEnabled(show)
        supportActionBar?.setDisplayShowHomeEnabled(show)
    }

    override fun showMusicServices() {
        Timber.i("UI - Showing Music Services")
        startActivity(Intent(this, MusicMenuActivity::class.java))
    }

    override fun showEQ() {
        showNotCancellableDialog(EqualizerDialogFragment.newInstance())
    }

    override fun showMCEqualizer() {
        // Adds on top of the current fragment rather than replacing it, with a back-stack entry so
        // back removes only the equalizer.
        with(supportFragmentManager.beginTransaction()) {
            setCustomAnimation(FragmentAnimationDirection.FADE_IN_FADE_OUT)
            addToBackStack("MCEqualizerFragment")
            add(R.id.container, MCEqualizerFragment.newInstance(), "MCEqualizerFragment")
            commit()
        }
    }

    override fun showRemoveOneTouchConfirmation() {
        showNotCancellableDialog(RemoveOneTouchFragment.newInstance())
    }

    override fun showPowerOffModal() {
        showNotCancellableDialog(PowerOffDialogFragment.newInstance())
    }

    override fun showMCAudioChannel() {
        showNotCancellableDialog(MCAudioChannelFragment.newInstance())
    }

    override fun showMCSmartEQTutorial() {
        showNotCancellableDialog(MCSmartEQTutorialFragment.newInstance())
    }

    override fun showTurnOnFailedGoSettings(name: String) {
        // Shown only over the pager; from any other screen the request is ignored.
        if (currentFragment is NavigationViewPagerFragment)
            showNotCancellableDialog(PowerOnGoSettingsFragment.newInstance(name))
    }

    override fun hideTurnOnFailedGoSettings() {
        (supportFragmentManager.findFragmentByTag(PowerOnGoSettingsFragment::class.java.simpleName) as? DialogFragment)
                ?.dismissAllowingStateLoss()
    }

    override fun showForceConnect() {
        if (currentFragment is NavigationViewPagerFragment)
            showNotCancellableDialog(ForceConnectFragment.newInstance())
    }

    override fun showSpeakersList(replaceIfExist: Boolean, transition: SpeakerListTransitionData?, lastShownSpeakerAddress: String) {
        // The list is told to animate only when a transition drawable exists and system animations
        // are on.
        val fragment = SpeakersListFragment.newInstance(lastShownSpeakerAddress,
                transition?.transitionDrawable != null && isPhoneAnimationsEnabled())
        fragment.setTransitionDrawable(transition?.transitionDrawable)
        if (isPhoneAnimationsEnabled()) {
            val shortAnimTime = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
            val mediumAnimTime = resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()

            fragment.allowReturnTransitionOverlap = false

            fragment.sharedElementEnterTransition = TransitionInflater.from(this).inflateTransition(R.transition.speaker_list)
                    .setDuration(mediumAnimTime)
                    .also { transition -> transition.addListener(sharedTransitionListener) }

            fragment.sharedElementReturnTransition = TransitionInflater.from(this).inflateTransition(R.transition.speaker_list)
                    .setDuration(mediumAnimTime)
                    .also { transition -> transition.addListener(sharedTransitionListener) }

            fragment.enterTransition = Fade()
                    .setDuration(shortAnimTime)

            fragment.exitTransition = Fade()
                    .setDuration(shortAnimTime)
        }
        // With transition data, the list replaces the container with shared elements and a
        // back-stack entry named after its class, the name showNavigationViewPager checks for.
        var transaction = transition?.let {
            supportFragmentManager.beginTransaction().also { transaction ->

                if (isPhoneAnimationsEnabled()) {
                    // Blocks touch until the shared listener's end callback restores it.
                    setTouchable(false)
                    transaction.addSharedElement(it.speakerView, it.speakerView.transitionName)
                    transaction.addSharedElement(it.containerView, it.containerView.transitionName)
                    it.nameView?.let { nameView -> transaction.addSharedElement(nameView, nameView.transitionName) }
                    it.batteryView?.let { batteryView -> transaction.addSharedElement(batteryView, batteryView.transitionName) }

                }
                transaction
                        .setReorderingAllowed(true)
                        .replace(R.id.container, fragment, fragment::class.java.simpleName)
                        .addToBackStack(fragment::class.java.simpleName)
                        .commitAllowingStateLoss()
            }
        }

        if (transaction == null) {
            // Without transition data the list replaces the container with no back-stack entry, so
            // back does not return to the previous screen.
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.container, fragment, fragment::class.java.simpleName)
                    .commitAllowingStateLoss()
        }
    }

    override fun restoreAlarmPopup(activeAlarm: AlarmSettingsRec) {
        val intent = Intent(this, AlarmPopupActivity::class.java).apply {
            // FIRE maps to the fired action; any other alarm state maps to the snoozing action.
            action = if (activeAlarm.alarmState == AlarmState.FIRE) "ALARM_FIRED" else "ALARM_SNOOZING"
            // Together, CLEAR_TASK and NEW_TASK start the popup as the root of a fresh task,
            // finishing the activities of the existing task.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("device_mac", activeAlarm.address)
        }
        startActivity(intent)
    }

    override fun showOnboarding() {
        Timber.i("UI - Showing Onboarding")
        startActivity(Intent(this, OnboardingActivity::class.java))
    }

    override fun showSpeakerSettings() {
        Timber.i("UI - Showing Speaker Settings")
        startActivityForResult(MenuActivity::class.java, SETTINGS_REQUEST_CODE)
    }

    override fun showSpeakerUnavailableMessage() {
        Timber.i("UI - Showing speaker unavailable toast")
        showInfoToast(R.string.speaker_controls_status_speaker_connection_not_connected)
    }

    override fun showHelp(shouldCloseOnConnected: Boolean) {
        showFragmentBackStacked(HelpNavigationFragment.newInstance(shouldCloseOnConnected), R.id.container, true, FragmentAnimationDirection.FROM_BOTTOM)
    }

    override fun showDisconnected(replaceIfExist: Boolean) {
        // && binds tighter than ||, so this shows when neither the disconnected nor the help
        // screen is current, or whenever replaceIfExist is true.
        if (currentFragment !is SpeakerDisconnectedFragment && currentFragment !is HelpNavigationFragment || replaceIfExist)
            showFragment(SpeakerDisconnectedFragment.newInstance(), R.id.container)
    }

    override fun hideDisconnected() {
        // Acts only if the disconnected screen is current, asking the presenter to navigate again
        // with the default option.
        if (currentFragment is SpeakerDisconnectedFragment)
            presenter?.showAppropriateSpeakerFragment(MainContractNavigationOption.Default, null)
    }

    override fun showSpeakerNeedsUpdate(transition: SpeakerListTransitionData) {
    }

    override fun showUpdateAvailableMessage() {
        // Any earlier alert is dismissed first so two OTA prompts never stack.
        otaAvailableDialog?.dismissAllowingStateLoss()
        otaAvailableDialog = alert {
            titleId = R.string.firmware_update_avaliable_dialog_title
            messageId = R.string.firmware_update_avaliable_dialog_body
            positive(R.string.general_update) {
                Timber.d("Update clicked")
                presenter?.onUpdateOTAClicked()
            }
            negative(R.string.general_later) {
                Timber.d("Later clicked")
                presenter?.onSkipOTAClicked()
            }
            themeStyle = R.style.AllertDialog_Light
        }.apply {
            show(supportFragmentManager, "OTA Available")
        }
    }

    override fun hideUpdateAvailableMessage() {
        otaAvailableDialog?.dismissAllowingStateLoss()
    }

    override fun showOTA(updateInstruction: UpdateInstruction) {
        Timber.i("UI - Showing OTA")
        val data = Bundle()
        // The instruction goes to the OTA screen as a serializable extra under this key.
        data.putSerializable("update_instruction", updateInstruction)
        startActivityForResult(OTAActivity::class.java, OTA_REQUEST_CODE, data)
    }

    override fun onBackPressed() {
        // The pager handles back itself, the needs-update screen closes the activity, and any
        // other screen gets default back handling.
        when (val fragment = currentFragment) {
            is NavigationViewPagerFragment -> fragment.onBackPressed()
            is SpeakerNeedsUpdateFragment -> close()
            else -> super.onBackPressed()
        }
    }

    private fun showSpeakerNeedsUpdate() {
        showFragment(SpeakerNeedsUpdateFragment.newInstance(), R.id.container, false)
    }

    override fun showDataCollectionScreen() {
        // A missing fragment counts as not shown; an existing one blocks a duplicate only while
        // its userVisibleHint is true.
        val isShown = supportFragmentManager.findFragmentByTag(DataCollectionDialogFragment::class.java.simpleName)?.userVisibleHint
                ?: false
        if (!isShown)
            showNotCancellableDialog(DataCollectionDialogFragment.newInstance())
    }

    override fun showEmailCollectionScreen() {
        if (currentFragment !is EmailCollectionFragment) {
            showFragment(EmailCollectionFragment.newInstance(true), R.id.container, false)
        }
    }

    override fun showEmailConfirmationScreen() {
        showFragment(EmailConfirmationFragment.newInstance(), R.id.container, false)
    }

    override fun showDoubleUpHelpDeviceList() {
        showFragmentBackStacked(DoubleUpHelpDevicesListFragment.newInstance(), R.id.container, false)
    }

    override fun showDoubleUpHelpDevice(legacySpeaker: LegacySpeaker) {
        showFragmentBackStacked(DoubleUpHelpDeviceFragment.newInstance(legacySpeaker), R.id.container, false)
    }

    override fun showTurnOffOutdoorModeDialog() {
        // Skips when a fragment tagged with the dialog's class simple name already exists, so
        // repeated calls show one dialog.
        if (supportFragmentManager.findFragmentByTag(TurnOffOutdoorModeDialogFragment::class.java.simpleName) == null) {
            showNotCancellableDialog(
                    TurnOffOutdoorModeDialogFragment.newInstance()
            )
        }
    }

    override fun showEqSelectionDisabledDialog() {
        if (supportFragmentManager.findFragmentByTag(EqSelectionDisabledDialogFragment::class.java.simpleName) == null) {
            showNotCancellableDialog(
                    EqSelectionDisabledDialogFragment.newInstance()
            )
        }
    }

    override fun showSpeakerUpdateInstructions() {
        // The message/rfc822 type steers the chooser toward email apps; the body string is
        // formatted with the two link strings as arguments.
        ShareCompat.IntentBuilder
                .from(this)
                .setType("message/rfc822")
                .setSubject(getString(R.string.send_instructions_email_subject))
                .setText(getString(
                        R.string.send_instructions_email_body,
                        getString(R.string.send_instructions_email_windows_link),
                        getString(R.string.send_instructions_email_macos_link)
                ))
                .startChooser()
    }

    override fun showBluetoothDisabled() {
        // Hands over to the Bluetooth-disabled screen and closes this activity.
        startActivity(SingleFragmentActivity.buildIntent(BluetoothDisabledFragment::class.java))
        close()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // RESULT_FIRST_USER from the OTA screen returns to the pager, built with the interface's
        // default arguments.
        if (requestCode == OTA_REQUEST_CODE && resultCode == Activity.RESULT_FIRST_USER) {
            showNavigationViewPager()
        }
    }

    override fun showShop() {
        showFragmentBackStacked(ProductNavigationFragment.newInstance(), R.id.container, false)
    }

    override fun openLink(link: String, showInternal: Boolean) {
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        // Checks whether any app resolves a plain view of the link.
        val browserAvailable = browserIntent.resolveActivity(packageManager) != null

        // Internal links open in a Custom Tab when a browser exists, or else in the in-app
        // WebViewActivity with the link under webViewLinkKey; external links go straight to the
        // view intent.
        if (showInternal) {
            if (browserAvailable) {
                CustomTabsIntent.Builder()
                        .build()
                        .launchUrl(this, Uri.parse(link))
            } else {
                Timber.d("Show web view activity. showInternal: $showInternal")

                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("webViewLinkKey", link)
                startActivity(intent)
            }
        } else {
            // Open link in external browser
            startActivity(browserIntent)
        }
    }

    override fun requestInAppReview() {
        Timber.d("Request in app review.")
        // The presenter decides whether a review is due; it may then call showInAppReviewPopup.
        presenter?.onInAppReviewRequested()
    }

    override fun showInAppReviewPopup(onComplete: () -> Unit) {
        Timber.d("Begin in-app review flow")
        val reviewForm = ReviewManagerFactory.create(this)

        // First asks Play for a ReviewInfo, then launches the flow with it. onComplete runs on
        // both the success and the failure path; the launch result does not say whether the user
        // actually left a review.
        reviewForm.requestReviewFlow().addOnCompleteListener { requestTask ->
            if (requestTask.isSuccessful) {
                // We got the ReviewInfo object
                val reviewInfo = requestTask.result
                reviewForm.launchReviewFlow(this, reviewInfo).addOnCompleteListener {
                    Timber.d("In-app review flow is successfully finished")
                    onComplete()
                }
            } else {
                // The request failed; log the error code if there is one
                val errorCode = (requestTask.exception as? ReviewException)?.errorCode
                Timber.d("In-app review flow is failed, error code: $errorCode")
                onComplete()
            }
        }
    }

}
