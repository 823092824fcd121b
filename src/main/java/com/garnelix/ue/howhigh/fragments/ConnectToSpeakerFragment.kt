/*
 * Shows one speaker's name and image, taken from the arguments that newInstance builds, with a
 * button that asks the presenter to connect over Bluetooth. The connect button, the help menu item
 * and the up arrow are all forwarded to ConnectToSpeakerPresenter. The presenter calls back
 * through IConnectToSpeakerView methods such as openBluetoothSettings. While the view exists, the
 * fragment sets a down-arrow home indicator on the host MainActivity's action bar, and
 * onDestroyView restores that action bar.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.ActionBar

import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.activities.MainActivity
import com.garnelix.ue.howhigh.contract.IConnectToSpeakerPresenter
import com.garnelix.ue.howhigh.contract.IConnectToSpeakerView
import com.garnelix.ue.howhigh.databinding.FragmentConnectToSpeakerBinding
import com.garnelix.ue.howhigh.fragments.base.HowHighFragment
import com.garnelix.ue.howhigh.legacy.UEDeviceView
import com.garnelix.ue.howhigh.logging.AppLog
import com.garnelix.ue.howhigh.manager.DeviceImageProvider
import com.garnelix.ue.howhigh.presenters.ConnectToSpeakerPresenter
import com.garnelix.ue.howhigh.utils.showInfoToast

class ConnectToSpeakerFragment : HowHighFragment<IConnectToSpeakerPresenter, FragmentConnectToSpeakerBinding>(), IConnectToSpeakerView {
    /**
     * The presenter is created with this fragment as its view when the fragment is constructed,
     * before any view exists.
     */
    override var presenter: IConnectToSpeakerPresenter? = ConnectToSpeakerPresenter(this)

    /**
     * Cached in onViewCreated so that onDestroyView resets the same action bar. It stays null
     * until then, so showHomeIcon does nothing before onViewCreated runs.
     */
    private var mSupportActionBar: ActionBar? = null

    companion object {
        const val ARG_NAME = "arg_name"
        const val ARG_COLOR = "arg_color"

        @JvmStatic
        fun newInstance(name: String, color: Int) = ConnectToSpeakerFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_NAME, name)
                putInt(ARG_COLOR, color)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true)

        return inflater.inflate(R.layout.fragment_connect_to_speaker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no arguments, the name view and the image keep their layout defaults.
        arguments?.let {
            requireView().findViewById<TextView>(R.id.speakerNameView).text = it.getString(ARG_NAME)
            DeviceImageProvider.loadDeviceImage(it.getInt(ARG_COLOR),
                UEDeviceView.DisplayMode.HUGE, requireView().findViewById<ImageView>(R.id.speakerImage))
        }

        // The cast throws if the host activity is not a MainActivity.
        mSupportActionBar = (activity as MainActivity).supportActionBar
        showHomeIcon()

        requireView().findViewById<Button>(R.id.connectToBtButton).setOnClickListener {
            AppLog.d(this, "UI - Speaker Connect Button Selected")
            presenter?.onConnectToBluetoothPressed()
        }
    }

    override fun onDestroyView() {
        mSupportActionBar?.run {
            // Undoes showHomeIcon so the next screen does not inherit the down arrow.
            setHomeAsUpIndicator(null)
            setDisplayHomeAsUpEnabled(false)
        }

        super.onDestroyView()
    }

    override fun openBluetoothSettings() {
        AppLog.i(this, "Show - System Bluetooth settings.")
        startActivity(Intent().apply {
            action = Settings.ACTION_BLUETOOTH_SETTINGS
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        // Removes any items already in the menu, so it holds only the help item inflated below.
        menu?.clear()
        super.onCreateOptionsMenu(menu, inflater)
        inflater?.inflate(R.menu.menu_help, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?) {
        // Re-applies the home indicator each time the menu is prepared, because the action bar
        // belongs to the activity rather than to this fragment.
        showHomeIcon()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            // The help id comes from the com.garnelix.ueboom R class, not this module's R.
            com.garnelix.ueboom.R.id.help -> {
                AppLog.d(this, "UI - Speaker Help Selected")
                presenter?.onHelpPressed()
                true
            }
            // The up arrow set in showHomeIcon arrives here as android.R.id.home.
            android.R.id.home -> {
                AppLog.d(this, "UI - Speaker List Selected")
                presenter?.onSpeakersListPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun showHomeIcon() {
        mSupportActionBar?.run {
            setDisplayShowTitleEnabled(false)
            setDisplayShowCustomEnabled(false)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_down)
        }
    }

    override fun showNotImplemented() {
        showInfoToast(this, "Not implemented")
    }
}
