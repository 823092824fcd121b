/*
 * Shows the privacy settings screen, with a policy link and an on/off toggle. The presenter is
 * fetched from Koin when the fragment is constructed. User actions go one way to the presenter:
 * link taps, toggle changes and the restart choice. The presenter drives the view back through
 * changeToggleState, changeToggleDescription and showRebootMessage. onViewCreated sets the link
 * text, the toggle title and the toggle listener once per view.
 */
package com.garnelix.ue.howhigh.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.contract.IHelpPrivacyPresenter
import com.garnelix.ue.howhigh.contract.IHelpPrivacyView
import com.garnelix.ue.howhigh.databinding.FragmentHelpPrivacyBinding
import com.garnelix.ue.howhigh.fragments.base.HowHighFragment
import com.garnelix.ue.howhigh.helper.alert
import com.garnelix.ue.howhigh.ui.FormToggleView
import com.garnelix.ue.howhigh.utils.setTextLinkAppearance

class HelpPrivacyFragment : HowHighFragment<IHelpPrivacyPresenter, FragmentHelpPrivacyBinding>(),
    IHelpPrivacyView {

    companion object {

        private const val ARG_IS_HELP_MENU = "ARG_IS_HELP_MENU"

        fun newInstance() = HelpPrivacyFragment()
    }

    /**
     * Because this is a property initializer, the presenter already exists from construction on,
     * before any view is created.
     */
    override var presenter: IHelpPrivacyPresenter? = getKoin().get<IHelpPrivacyPresenter>()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentHelpPrivacyBinding
        get() = FragmentHelpPrivacyBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The trailing lambda forwards the link action to onPrivacyPolicyClicked.
        binding.privacyLink.setTextLinkAppearance(
            getString(R.string.privacy_description_second_part),
            getString(R.string.privacy_link_text),
            R.style.Text_Privacy_Link
        ) { presenter?.onPrivacyPolicyClicked() }

        binding.privacyToggleLayout.title = context?.getString(R.string.privacy_toggle_title)
        setToggleListener()
    }

    private fun setToggleListener() {
        // Each change, on or off, goes only to the presenter. The description text is updated only
        // when the presenter calls changeToggleDescription back.
        binding.privacyToggleLayout.setOnToggleListener(object : FormToggleView.OnToggleListener{
            override fun onToggled(on: Boolean) {
                presenter?.onToggleChanged(on)
            }
        })
    }

    override fun changeToggleState(toggleOn: Boolean) {
        binding.privacyToggleLayout.setChecked(toggleOn)
    }

    override fun changeToggleDescription(toggleOn: Boolean) {
        // context is null once the fragment is detached, which leaves both str and the description
        // null. When attached, toggleOn true puts the general_enabled text into
        // privacy_toggle_description.
        val str = if (toggleOn) context?.getString(R.string.general_enabled) else context?.getString(
            R.string.general_disabled
        )
        binding.privacyToggleLayout.description = context?.getString(R.string.privacy_toggle_description, str)
    }

    override fun showRebootMessage() {
        // The dialog appears only while an activity is attached, and it is shown through
        // childFragmentManager with the tag "Reboot dialog". Restart calls onRebootAppClicked, and
        // Later has no action attached.
        activity?.alert {
            messageId = R.string.privacy_reboot_message
            positive(R.string.general_restart) {
                presenter?.onRebootAppClicked()
            }
            negative(R.string.general_later)
        }?.show(childFragmentManager, "Reboot dialog")
    }
}
