/*
 * Shows an introduction screen whose description text depends on whether a device is connected,
 * and the presenter chooses which of the two show methods to call. The got-it button forwards to
 * the presenter. The screen is fitted to the system windows only after its content view is set.
 */
package com.garnelix.ue.howhigh.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.activities.base.HowHighActivity
import com.garnelix.ue.howhigh.contract.IBlockPartyIntroductionPresenter
import com.garnelix.ue.howhigh.contract.IBlockPartyIntroductionView
import com.garnelix.ue.howhigh.databinding.ActivityBlockPartyIntroBinding

class BlockPartyIntroductionActivity : HowHighActivity<IBlockPartyIntroductionPresenter, ActivityBlockPartyIntroBinding>(), IBlockPartyIntroductionView {

    override val checkBluetoothPermission = true

    override val bindingInflater: (LayoutInflater) -> ActivityBlockPartyIntroBinding get() = ActivityBlockPartyIntroBinding::inflate

    /**
     * Resolved from the Koin root scope while the activity object is being constructed.
     */
    override var presenter: IBlockPartyIntroductionPresenter? = getKoin().rootScope.get()

    /**
     * The getter reads the view from the binding, and the empty setter discards assignments.
     */
    override var navigationBarMask: View?
        get() = binding.navigationBarMask
        set(_) {}

    override var statusBarMask: View?
        get() = binding.statusBarMask
        set(_) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the layout from the binding's root view that the base class inflated;
        // binding views are used right after.
        setContentView(binding.root)
        binding.gotIT.setOnClickListener { presenter?.onGotItClick() }
        fitSystemWindows(shouldFit = true)
    }

    /**
     * The device name is placed into the connected-description string resource.
     */
    override fun showConnectedIntro(deviceName: String) = getString(R.string.block_party_intro_connected_desc, deviceName).let {
        binding.introDescr.text = it
    }

    override fun showDisconnectedIntro() { binding.introDescr.text = getString(R.string.block_party_intro_disconnected_desc) }
}
