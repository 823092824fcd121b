/*
 * Shows a help menu as a list whose rows come from HelpMenuAdapter, driven by a presenter taken
 * from the Koin root scope. onViewCreated installs the adapter and a menu click handler. It then
 * passes the menu and device type from the arguments to the presenter, which calls back to fill
 * the list, title and version label. For acknowledgements, the presenter swaps the click handler
 * through updateClickListener so that row taps report library names instead of menu items. The
 * libraries list keeps those names lined up with the rows.
 */
package com.garnelix.ue.howhigh.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garnelix.ue.howhigh.activities.MenuActivity
import com.garnelix.ue.howhigh.contract.IHelpPresenter
import com.garnelix.ue.howhigh.contract.IHelpView
import com.garnelix.ue.howhigh.databinding.FragmentHelpBinding
import com.garnelix.ue.howhigh.fragments.base.HowHighFragment
import com.garnelix.ue.howhigh.manager.license.LicenseManager
import com.garnelix.ue.howhigh.model.HelpMenu
import com.garnelix.ue.howhigh.model.LegacySpeaker
import com.garnelix.ue.howhigh.ui.adapter.HelpMenuAdapter
import java.util.Locale
import kotlin.jvm.JvmStatic

class HelpFragment : HowHighFragment<IHelpPresenter, FragmentHelpBinding>(),
    IHelpView {

    private val helpMenuAdapter = HelpMenuAdapter()

    override var presenter: IHelpPresenter? = getKoin().rootScope.get<IHelpPresenter>()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentHelpBinding
        get() = FragmentHelpBinding::inflate

    /**
     * Library names in their original case and in the same order as the uppercased rows, so a
     * clicked position maps back to its name.
     */
    private val libraries = mutableListOf<String>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.helpMenuItems.adapter = helpMenuAdapter

        binding.helpMenuItems.setOnItemClickListener { _, _, position, _ ->
            val menuItem = checkNotNull(helpMenuAdapter.getMenuItem(position))
            presenter?.onMenuItemClick(menuItem)
        }

        // Without arguments the presenter is not set up. A device index that newInstance left out
        // reads as 0 from the Bundle.
        arguments?.let { args ->
            presenter?.setUpCurrentMenu(
                HelpMenu.byIndex(args.getInt(ARG_HELP_MENU_INDEX)),
                LegacySpeaker.byIndex(args.getInt(ARG_DEVICE_TYPE_INDEX))
            )
        }
    }

    override fun showHelpLanding() {
        val itemList = mutableListOf<HelpMenu>()
        // Landing rows in display order; the index of each row in this list is the position a
        // click reports.
        itemList.add(HelpMenu.CONNECT_SPEAKER_LIST)

        itemList.add(HelpMenu.DEVICES_LIST)
        itemList.add(HelpMenu.SUPPORT)
        itemList.add(HelpMenu.ACKNOWLEDGEMENTS)
        itemList.add(HelpMenu.PRIVACY)
        itemList.add(HelpMenu.EULA)
        itemList.add(HelpMenu.CONTACT_US)
        itemList.add(HelpMenu.ULTIMATEEARS_COM)

        helpMenuAdapter.updateHelpItems(itemList)
    }

    override fun showAcknowledgementsLanding() {
        // Names are taken in the order LicenseManager returns them. The displayed copies are
        // uppercased with Locale.ROOT, so the labels do not depend on the device language.
        libraries.addAll(LicenseManager.getLibraries(requireContext()).map { it.name })
        helpMenuAdapter.updateItems(libraries.map { it.uppercase(Locale.ROOT) })
    }

    override fun updateClickListener(isAcknowledgement: Boolean) {
        if (isAcknowledgement) {
            // Acknowledgement rows map by position to libraries, which showAcknowledgementsLanding
            // fills.
            binding.helpMenuItems.setOnItemClickListener { _, _, position, _ ->
                presenter?.onAcknowledgementItemClick(libraries[position])
            }
        } else {
            binding.helpMenuItems.setOnItemClickListener { _, _, position, _ ->
                val menuItem = checkNotNull(helpMenuAdapter.getMenuItem(position))
                presenter?.onMenuItemClick(menuItem)
            }
        }
    }

    override fun showVersion() {
        // Shows the versionName from this app's installed package info.
        binding.helpVersion.info =
            context?.packageManager?.getPackageInfo(context?.packageName!!, 0)?.versionName
        binding.helpVersion.visibility = View.VISIBLE
    }

    override fun updateTitle(resId: Int) {
        binding.helpTitleLabel.text = getString(resId)
    }

    override fun isNavigationFromSettings(): Boolean {
        // True only when the fragment is hosted by MenuActivity.
        return activity is MenuActivity
    }

    companion object {
        private const val ARG_HELP_MENU_INDEX = "ARG_HELP_MENU_INDEX"
        private const val ARG_DEVICE_TYPE_INDEX = "ARG_DEVICE_TYPE_INDEX"

        @JvmStatic
        fun newInstance(
            helpMenu: HelpMenu,
            deviceType: LegacySpeaker?
        ): HelpFragment {
            val instance = HelpFragment()
            val arguments = Bundle()
            arguments.putInt(ARG_HELP_MENU_INDEX, HelpMenu.indexOfValue(helpMenu))
            // The device index is written only for a non-null device type.
            if (deviceType != null) {
                arguments.putInt(
                    ARG_DEVICE_TYPE_INDEX,
                    LegacySpeaker.indexOfValue(deviceType)
                )
            }
            instance.arguments = arguments
            return instance
        }
    }
}
