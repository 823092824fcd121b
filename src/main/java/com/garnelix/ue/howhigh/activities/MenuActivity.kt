/*
 * A settings menu that keeps one fragment container and lets the presenter, taken from the Koin
 * root scope, drive it through IMenuView calls. Most screens are pushed onto the back stack with
 * showFragmentBackStacked. Speaker settings is shown without that, and only when it is not already
 * on top. The tutorial uses replaceFragment with a bottom animation. OTA and the alarm popup open
 * other activities. The isFromSplash flag, read in onCreate, changes Back: when this menu was
 * opened from the splash and no fragment is stacked, it opens MainActivity instead.
 */
package com.garnelix.ue.howhigh.activities

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import com.garnelix.ue.boom.core.alarm.model.AlarmSettingsRec
import com.garnelix.ue.boom.core.alarm.model.AlarmState
import com.garnelix.ue.boom.core.ue.model.UpdateInstruction
import com.garnelix.ue.boom.core.utils.openBluetoothSettings
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.activities.base.HowHighActivity
import com.garnelix.ue.howhigh.contract.IMenuPresenter
import com.garnelix.ue.howhigh.contract.IMenuView
import com.garnelix.ue.howhigh.contract.MainContractNavigationOption
import com.garnelix.ue.howhigh.databinding.ActivityMenuBinding
import com.garnelix.ue.howhigh.fragments.AlarmMusicTypeSelectFragment
import com.garnelix.ue.howhigh.fragments.AlarmSettingsFragment
import com.garnelix.ue.howhigh.fragments.DoubleUpSettingsFragment
import com.garnelix.ue.howhigh.fragments.EmailCollectionFragment
import com.garnelix.ue.howhigh.fragments.EmailConfirmationFragment
import com.garnelix.ue.howhigh.fragments.HelpNavigationFragment
import com.garnelix.ue.howhigh.fragments.MusicSelectorFragment
import com.garnelix.ue.howhigh.fragments.OneTouchToMusicSettingsFragment
import com.garnelix.ue.howhigh.fragments.PartyUpSettingsFragment
import com.garnelix.ue.howhigh.fragments.ServerTypeSelectionFragment
import com.garnelix.ue.howhigh.fragments.SpeakerLanguagesFragment
import com.garnelix.ue.howhigh.fragments.SpeakerNameFragment
import com.garnelix.ue.howhigh.fragments.SpeakerNameTutorialFragment
import com.garnelix.ue.howhigh.fragments.SpeakerSettingsFragment
import com.garnelix.ue.howhigh.fragments.SpeakerSoundsSettingsFragment
import com.garnelix.ue.howhigh.utils.AndroidBug5497Workaround
import com.garnelix.ue.howhigh.utils.FragmentAnimationDirection
import timber.log.Timber

class MenuActivity : HowHighActivity<IMenuPresenter, ActivityMenuBinding>(), IMenuView {

    companion object {
        /**
         * Every fragment transaction here targets this container, and currentFragment reads its
         * top fragment.
         */
        private const val ID_CONTAINER_VIEW = R.id.containerView
        /**
         * Intent extra read in onCreate; when it is true, Back on an empty stack opens
         * MainActivity.
         */
        const val IS_FROM_SPLASH_KEY = "isFromSplashKey"

        /**
         * Request code used when starting the OTA activity.
         */
        private const val OTA_REQUEST_CODE = 3216
    }

    /**
     * Set once in onCreate and read only in onBackPressed.
     */
    private var isFromSplash: Boolean = false

    /**
     * Resolved from the Koin root scope when the activity object is built, which is before
     * onCreate runs.
     */
    override var presenter: IMenuPresenter? = getKoin().rootScope.get()

    override val checkBluetoothPermission: Boolean = true

    override val bindingInflater: (LayoutInflater) -> ActivityMenuBinding
        get() = ActivityMenuBinding::inflate

    /**
     * As with statusBarMask, the getter always returns the binding's view and assignments are
     * ignored.
     */
    override var navigationBarMask: View?
        get() = binding.navigationBarMask
        set(_) {}
    override var statusBarMask: View?
        get() = binding.statusBarMask
        set(_) {}

    /**
     * Looked up again on each access, so after a pop or replace it reflects whatever fragment now
     * fills the container.
     */
    private val currentFragment
        get() = supportFragmentManager.findFragmentById(ID_CONTAINER_VIEW)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra reads as false.
        isFromSplash = intent?.getBooleanExtra(IS_FROM_SPLASH_KEY, false)!!

        // The toolbar acts as the action bar with an up arrow, but its own title is hidden;
        // setTitle shows the text in titleLabel instead.
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        AndroidBug5497Workaround.assistActivity(this)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // Copies the title onto the custom label, because onCreate hides the action bar's own
        // title.
        binding.titleLabel.text = title
    }

    override fun showTitleMask(show: Boolean) {
        binding.titleMask.isVisible = show
    }

    override fun showSpeakerSettings() {
        // Skips the transaction when speaker settings is already on top, so repeated calls don't
        // add it again.
        if (supportFragmentManager.findFragmentById(ID_CONTAINER_VIEW) !is SpeakerSettingsFragment) {
            Timber.i("UI - Showing Speaker Settings")
            showFragment(SpeakerSettingsFragment.newInstance(), ID_CONTAINER_VIEW, false)
        }
    }

    override fun showSpeakerLanguages() = showFragmentBackStacked(SpeakerLanguagesFragment.newInstance(), ID_CONTAINER_VIEW, true)

    /**
     * The instruction, which may be null, travels under the "update_instruction" key, and
     * OTA_REQUEST_CODE tags the result.
     */
    override fun showOTA(updateInstruction: UpdateInstruction?) {
        Timber.i("UI - Showing OTA")
        startActivityForResult(
            OTAActivity::class.java,
            OTA_REQUEST_CODE,
            bundleOf("update_instruction" to updateInstruction)
        )
    }

    override fun showSpeakerName() {
        Timber.i("UI - Showing Speaker Name")
        showFragmentBackStacked(SpeakerNameFragment.newInstance(), ID_CONTAINER_VIEW, true)
    }

    override fun showPartyUpSettings() {
        Timber.i("UI - Showing Party Up Settings")
        showFragmentBackStacked(PartyUpSettingsFragment.newInstance(), ID_CONTAINER_VIEW, true)
    }

    override fun showOneTouchToMusic() {
        Timber.i("UI - Showing One Touch To Music Settings")
        showFragmentBackStacked(OneTouchToMusicSettingsFragment.newInstance(), ID_CONTAINER_VIEW, true)
    }

    override fun showSpeakerNameTutorial() {
        Timber.i("UI - Showing Speaker Name Tutorial")
        // Uses replaceFragment with a bottom animation, unlike the pushed screens around it.
        replaceFragment(
            SpeakerNameTutorialFragment.newInstance(),
            ID_CONTAINER_VIEW,
            true,
            FragmentAnimationDirection.FROM_BOTTOM
        )
    }

    /**
     * Order matters: first speaker settings is put in the container, then the whole back stack is
     * popped, then the system Bluetooth screen opens. Popping with a null name and
     * POP_BACK_STACK_INCLUSIVE removes every entry, so the user comes back to an unstacked menu.
     */
    override fun showBluetoothSettings() {
        Timber.i("Show - System Bluetooth settings")
        showSpeakerSettings()
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        openBluetoothSettings()
    }

    override fun showSpeakerSoundsSettings() {
        Timber.i("UI - Showing Speaker Sounds Settings")
        showFragmentBackStacked(SpeakerSoundsSettingsFragment.newInstance(), ID_CONTAINER_VIEW, true)
    }

    override fun showDoubleUpSettings() {
        Timber.i("UI - Showing DoubleUp Settings")

        showFragmentBackStacked(DoubleUpSettingsFragment.newInstance(), ID_CONTAINER_VIEW, true)
    }

    override fun showAlarmSettings() {
        Timber.i("UI - Showing Alarm Settings")
        showFragmentBackStacked(AlarmSettingsFragment.newInstance(), ID_CONTAINER_VIEW, true)
    }

    override fun showMusicSelector() {
        Timber.i("UI - Showing Music Selector")
        showFragmentBackStacked(MusicSelectorFragment.newInstance(), ID_CONTAINER_VIEW, true)
    }

    override fun showAlarmMusicTypeSelect() {
        Timber.i("UI - Showing Alarm Music Type Selector")
        showFragmentBackStacked(AlarmMusicTypeSelectFragment.newInstance(), ID_CONTAINER_VIEW, true)
    }

    override fun showEmailEntry() {
        Timber.i("UI - Showing Email Entry Sections")
        showFragmentBackStacked(EmailCollectionFragment.newInstance(false), ID_CONTAINER_VIEW, true)
    }

    /**
     * Calls popFragment first and hides the action bar, then pushes the confirmation screen.
     */
    override fun showEmailConfirmation() {
        Timber.i("UI - Showing Email Confirmation Fragment")
        popFragment()
        showActionBar(false)
        showFragmentBackStacked(EmailConfirmationFragment.newInstance(), ID_CONTAINER_VIEW, true)
    }

    override fun onEmailCollectionFlowFinished() {
        popFragment()
    }

    override fun showHelp(shouldCloseOnConnected: Boolean) {
        Timber.i("UI - Showing Help Sections")
        showFragmentBackStacked(HelpNavigationFragment.newInstance(shouldCloseOnConnected), ID_CONTAINER_VIEW, true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow goes through onBackPressed, so it follows the same splash rule as the
        // system Back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun restoreAlarmPopup(activeAlarm: AlarmSettingsRec) {
        val intent = Intent(this@MenuActivity, AlarmPopupActivity::class.java).apply {
            // The action picks the popup's mode: AlarmState.FIRE gives "ALARM_FIRED", and every
            // other state gives "ALARM_SNOOZING".
            action = if (activeAlarm.alarmState == AlarmState.FIRE)
                "ALARM_FIRED"
            else
                "ALARM_SNOOZING"
            // CLEAR_TASK only takes effect together with NEW_TASK; here it clears the current task
            // so the popup starts a fresh one. The speaker address goes under "device_mac".
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("device_mac", activeAlarm.address)
        }
        startActivity(intent)
    }

    /**
     * The request is ignored while speaker languages, help, email entry or email confirmation is
     * on top; forceClose finishes without these checks.
     */
    override fun close() {
        if (supportFragmentManager.findFragmentById(ID_CONTAINER_VIEW) !is SpeakerLanguagesFragment
            && !isDeviceConnectionStateDependScreenOpened) {
            finish()
        }
    }

    override fun forceClose() {
        finish()
    }

    override fun showActionBar(show: Boolean) {
        if (show) supportActionBar?.show() else supportActionBar?.hide()
        binding.titleLayout.isVisible = show
    }

    /**
     * True when the top fragment is help, email collection or email confirmation; close() uses it
     * to stay open on those screens.
     */
    override val isDeviceConnectionStateDependScreenOpened
        get() = currentFragment is HelpNavigationFragment || currentFragment is EmailCollectionFragment || currentFragment is EmailConfirmationFragment

    override fun onBackPressed() {
        // For example, opened from the splash with zero stacked entries, Back starts MainActivity
        // with the FromSettings ordinal and the presenter's device address, which is null when the
        // presenter is null, and then finishes. With one or more stacked entries, the default
        // handling runs.
        if (isFromSplash && supportFragmentManager.backStackEntryCount == 0) {
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra(MainActivity.PARAM_INITIAL_NAVIGATION, MainContractNavigationOption.FromSettings.ordinal)
            intent.putExtra(MainActivity.PARAM_DEVICE_ADDRESS, presenter?.getDeviceAddress())
            startActivity(intent)
            finish()
            return
        }
        super.onBackPressed()
    }

    override fun showServerTypeSelection() {
        Timber.i("UI - Showing Server Selection")
        showFragmentBackStacked(ServerTypeSelectionFragment.newInstance(), ID_CONTAINER_VIEW, true)
    }
}
