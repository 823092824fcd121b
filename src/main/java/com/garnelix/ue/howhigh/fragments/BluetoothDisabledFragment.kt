/*
 * Shows the screen displayed while Bluetooth is off. Its one button forwards a click to the
 * presenter. The presenter then calls back either showBluetoothSettings, which opens the system
 * Bluetooth settings, or close. close relaunches MainActivity with the presenter's navigation
 * option as the initial destination and finishes the current activity.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garnelix.ue.boom.core.utils.openBluetoothSettings
import com.garnelix.ue.howhigh.activities.MainActivity
import com.garnelix.ue.howhigh.contract.IBluetoothDisabledPresenter
import com.garnelix.ue.howhigh.contract.IBluetoothDisabledView
import com.garnelix.ue.howhigh.contract.MainContractNavigationOption
import com.garnelix.ue.howhigh.databinding.ActivityTurnOnBtBinding
import com.garnelix.ue.howhigh.fragments.base.HowHighFragment

class BluetoothDisabledFragment : HowHighFragment<IBluetoothDisabledPresenter, ActivityTurnOnBtBinding>(), IBluetoothDisabledView {
    /**
     * Resolved from the Koin root scope as soon as the fragment object is constructed, not when
     * its view is created.
     */
    override var presenter: IBluetoothDisabledPresenter? = getKoin().rootScope.get()

    override val bindingInflater: (inflater: LayoutInflater, viewGroup: ViewGroup?, attach: Boolean) -> ActivityTurnOnBtBinding
        get() = ActivityTurnOnBtBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Because of the safe call, a click does nothing while presenter is null.
        binding.goSettings.setOnClickListener { presenter?.onGoToSettingsClick() }
    }

    override fun showBluetoothSettings() {
        requireContext().openBluetoothSettings()
    }

    override fun close() {
        val navigationOption: MainContractNavigationOption? =
            presenter?.mainNavigationOption
        // Only the enum ordinal travels in the extra. Reordering the constants of
        // MainContractNavigationOption therefore changes which destination an already-built intent
        // selects.
        val intent = Intent(requireContext(), MainActivity::class.java).also {
            it.putExtra(MainActivity.PARAM_INITIAL_NAVIGATION, navigationOption!!.ordinal)
        }

        startActivity(intent)
        // Finishing after startActivity keeps the current activity from staying in the back stack
        // beneath the new MainActivity.
        requireActivity().finish()
    }

    companion object{
        @JvmStatic
        fun newInstance() = BluetoothDisabledFragment()
    }
}
