/*
 * Full-screen dialog that sends the user to the system Bluetooth settings. Its one button passes
 * the click to TurnOnBTPresenter, which calls back showBluetoothSettings to open the settings
 * screen.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.contract.ITurnOnBTPresenter
import com.garnelix.ue.howhigh.contract.ITurnOnBTView
import com.garnelix.ue.howhigh.fragments.base.FullScreenDialogFragment
import com.garnelix.ue.howhigh.presenters.TurnOnBTPresenter

class TurnOnBTFragment : FullScreenDialogFragment<ITurnOnBTPresenter>(false), ITurnOnBTView {
    companion object {
        @JvmStatic
        fun newInstance() = TurnOnBTFragment()
    }

    /**
     * Built eagerly with this fragment as its view. The property is non-null, so the click handler
     * calls it without a null check.
     */
    override var mPresenter: ITurnOnBTPresenter = TurnOnBTPresenter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.activity_turn_on_bt, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.goSettings).setOnClickListener {
            mPresenter.onGoToSettingsClick()
        }
    }

    override fun showBluetoothSettings() {
        // Opens the same system screen as ConnectToSpeakerFragment, here through the Intent
        // constructor that takes an action.
        startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
    }
}
