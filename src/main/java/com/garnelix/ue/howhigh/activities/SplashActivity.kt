package com.garnelix.ue.howhigh.activities

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.activities.base.HowHighActivity
import com.garnelix.ue.howhigh.contract.ISplashPresenter
import com.garnelix.ue.howhigh.contract.ISplashView
import com.garnelix.ue.howhigh.contract.MainContractNavigationOption
import com.garnelix.ue.howhigh.databinding.ActivitySplashScreenBinding
import timber.log.Timber

/**
 * Splash view that receives a navigation decision from the presenter and opens the matching
 * screen, then finishes itself.
 */
class SplashActivity : HowHighActivity<ISplashPresenter, ActivitySplashScreenBinding>(), ISplashView {

    override var presenter: ISplashPresenter? = getKoin().rootScope.get()

    override val checkBluetoothPermission: Boolean
        get() = false

    override val bindingInflater: ((LayoutInflater) -> ActivitySplashScreenBinding)
        get() = ActivitySplashScreenBinding::inflate

    override var navigationBarMask: View?
        get() = binding.navigationBarMask
        set(value) {}

    override var statusBarMask: View?
        get() = binding.statusBarMask
        set(value) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An optional address from the launching intent is passed on before any layout or relaunch
        // check, so the presenter has it even when the splash closes early.
        val speakerAddress = intent.getStringExtra(SPEAKER_ADDRESS_KEY)
        speakerAddress?.let { presenter?.setSpeakerAddress(it) }
        // The bound splash layout is only shown when this activity
        // is the root activity of the task.
        if (isTaskRoot) {
            setContentView(binding.root)
            return
        }

        // Relaunched from the launcher while another activity is
        // already at the root of the task: just close the splash.
        if (!intent.hasCategory(Intent.CATEGORY_LAUNCHER)
            || intent.action != Intent.ACTION_MAIN
        ) {
            return
        }

        // Reached only when a launcher MAIN intent arrives while this activity is not the task
        // root.
        Timber.d("Splash screen is relaunch")
        finish()
    }

    /**
     * Opens the main screen with the default navigation.
     */
    override fun showSpeakerControls() {
        Intent(this, MainActivity::class.java).also {
            // The navigation option travels as its enum ordinal, so reordering
            // MainContractNavigationOption changes what MainActivity receives.
            it.putExtra(MainActivity.PARAM_INITIAL_NAVIGATION, MainContractNavigationOption.Default.ordinal)
            startActivity(it)
            finish()
        }
    }

    /**
     * Opens the main screen with the default navigation for the given device.
     *
     * @param address the address of the device we want to launch
     * the speaker controls.
     */
    override fun showSpeakerControls(address: String) {
        Intent(this, MainActivity::class.java).also {
            it.putExtra(MainActivity.PARAM_INITIAL_NAVIGATION, MainContractNavigationOption.Default.ordinal)
            it.putExtra(MainActivity.PARAM_DEVICE_ADDRESS, address)
            startActivity(it)
            finish()
        }
    }

    /**
     * Opens the main screen on the device list.
     */
    override fun showDeviceList() {
        Intent(this, MainActivity::class.java).also {
            it.putExtra(MainActivity.PARAM_INITIAL_NAVIGATION, MainContractNavigationOption.DeviceList.ordinal)
            startActivity(it)
            finish()
        }
    }

    /**
     * Opens the menu screen, marked as launched from the splash screen.
     */
    override fun showDeviceSettings(address: String) {
        // The address argument is not put on this intent; only the splash-origin flag is passed.
        Intent(this, MenuActivity::class.java).also  {
            it.putExtra("isFromSplashKey", true)
            startActivity(it)
            finish()
        }
    }

    override fun showDeleteOldApp() {
        Intent(this, DeleteOldAppActivity::class.java).also {
            // NEW_TASK with CLEAR_TASK removes every activity of the task, so back cannot return
            // to any earlier screen.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(it)
            finish()
        }
    }

    companion object {

        const val SPEAKER_ADDRESS_KEY = "splash_speaker_address_key"
    }
}
