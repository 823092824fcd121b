/*
 * Shows a transparent full-screen dialog that offers to open Bluetooth settings or to postpone. It
 * names the speaker in a title line and a description line. newInstance puts the speaker name into
 * the arguments bundle, and onViewCreated reads it back into both format strings. onViewCreated
 * also wires both buttons to the presenter from Koin's root scope and blurs the activity
 * background. The presenter calls showBluetoothSettings to open the system Bluetooth screen.
 */
package com.garnelix.ue.howhigh.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import com.garnelix.ue.boom.core.utils.openBluetoothSettings
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.contract.IPowerOnGoSettingsPresenter
import com.garnelix.ue.howhigh.contract.IPowerOnGoSettingsView
import com.garnelix.ue.howhigh.databinding.FragmentPowerOnGoSettingsBinding
import com.garnelix.ue.howhigh.fragments.base.TransparentFullScreenDialogFragment
import com.garnelix.ue.howhigh.utils.enableBackgroundBlur
import java.util.Locale

class PowerOnGoSettingsFragment :
    TransparentFullScreenDialogFragment<IPowerOnGoSettingsPresenter, FragmentPowerOnGoSettingsBinding>(),
    IPowerOnGoSettingsView {

    override val bindingInflater: (inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean) -> FragmentPowerOnGoSettingsBinding
        get() = FragmentPowerOnGoSettingsBinding::inflate

    override var presenter: IPowerOnGoSettingsPresenter? = getKoin().rootScope.get()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Opting into the options menu is what makes onCreateOptionsMenu run for this fragment.
        setHasOptionsMenu(true)
        return super.onCreateView(
            inflater,
            container,
            savedInstanceState
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?) {
        super.onViewCreated(
            view,
            savedInstanceState
        )
        with(binding){
            maybeLater.setOnClickListener { presenter?.onMaybeLaterClick() }
            goSettings.setOnClickListener { presenter?.onGoSettingsClick() }
        }

        with(binding.dotOneTitle) {
            // The default passed to getString covers a missing or null entry, and the elvis covers
            // a null arguments bundle. In both cases the uppercased speaker_name_megaboom_3 string
            // is used. A name passed to newInstance is inserted as given, without uppercasing.
            text = getString(
                R.string.power_on_go_settings_dialog_dot_one_title,
                arguments?.getString(
                    SPEAKER_NAME_PARAM,
                    getString(R.string.speaker_name_megaboom_3).uppercase(Locale.getDefault())
                ) ?: getString(R.string.speaker_name_megaboom_3).uppercase(Locale.getDefault())
            )
        }

        with(binding.dotOneDescription) {
            // This uses the same name lookup and fallback as the title, formatted into the
            // description string.
            text = getString(
                R.string.power_on_go_settings_dialog_dot_one_description,
                arguments?.getString(
                    SPEAKER_NAME_PARAM,
                    getString(R.string.speaker_name_megaboom_3).uppercase(Locale.getDefault())
                ) ?: getString(R.string.speaker_name_megaboom_3).uppercase(Locale.getDefault())
            )
        }

        activity?.enableBackgroundBlur(binding.backgroundView)
    }

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater
    ) {
        // Clearing before the super call removes any items already in the shared menu, so no menu
        // entries show while this dialog is up.
        menu.clear()
        super.onCreateOptionsMenu(
            menu,
            inflater
        )
    }

    override fun showBluetoothSettings() = requireContext().openBluetoothSettings()

    companion object {
        // newInstance writes the name under this key and onViewCreated reads it, so both must keep
        // using the same key.
        private const val SPEAKER_NAME_PARAM: String = "speaker_name"

        fun newInstance(name: String): PowerOnGoSettingsFragment =
            PowerOnGoSettingsFragment().apply {
                arguments = Bundle().apply {
                    putString(
                        SPEAKER_NAME_PARAM,
                        name
                    )
                }
            }
    }
}
