/*
 * Shows the over-the-air update fragment in a single container, unless the starting intent carries
 * a speaker address, in which case it forwards that address to SplashActivity in a fresh task and
 * finishes. closeOTAScreen, called through IOTAMainView, decides where the user lands when the
 * update screen closes.
 */
package com.garnelix.ue.howhigh.activities

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.activities.base.HowHighActivity
import com.garnelix.ue.howhigh.contract.IOTAMainPresenter
import com.garnelix.ue.howhigh.contract.IOTAMainView
import com.garnelix.ue.howhigh.databinding.ActivitySingleFragmentBinding
import com.garnelix.ue.howhigh.fragments.OTAFragment
import timber.log.Timber

class OTAActivity :
    HowHighActivity<IOTAMainPresenter, ActivitySingleFragmentBinding>(), IOTAMainView {
    override var presenter: IOTAMainPresenter? = getKoin().rootScope.get()
    override val checkBluetoothPermission: Boolean = true

    override val bindingInflater: (LayoutInflater) -> ActivitySingleFragmentBinding =
            ActivitySingleFragmentBinding::inflate

    @Suppress("EmptyFunctionBlock")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Forward to the splash screen when a speaker address was passed
        intent.extras?.let {
            (it.getString("splash_speaker_address_key"))?.let{
                val forwardIntent = Intent(this, SplashActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or
                            Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra("splash_speaker_address_key", it)
                }
                startActivity(forwardIntent)
                finish()
            }

        }

        fitSystemWindows(true)

        showFragment(OTAFragment.newInstance(), ID_CONTAINER_VIEW, false)
    }

    override fun closeOTAScreen() {
        Timber.d("Close OTA, isTaskRoot: $isTaskRoot")
        // When this activity is the task root, finishing alone would leave no screen behind, so
        // MainActivity is started first.
        if (isTaskRoot) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else {
            finish()
        }

    }

    companion object {
        private val ID_CONTAINER_VIEW: Int = R.id.container
        const val UPDATE_INSTRUCTION_BUNDLE_KEY: String = "update_instruction"

        const val RESULT_SUCCESS: Int = 1
        const val RESULT_FAIL: Int = 0
    }
}
