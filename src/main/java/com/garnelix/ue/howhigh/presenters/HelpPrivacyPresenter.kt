/*
 * Presents the data-collection privacy toggle. On start, the toggle reflects the stored
 * preference. A user change first updates collection through the App singleton and then redraws
 * the toggle. Turning collection off also prompts for an app reboot, which runs only when the user
 * confirms it.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.howhigh.App
import com.garnelix.ue.howhigh.contract.IHelpPrivacyPresenter
import com.garnelix.ue.howhigh.contract.IHelpPrivacyView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.HelpMenuRequestEvent
import com.garnelix.ue.howhigh.model.HelpMenu
import com.garnelix.ue.howhigh.presenters.base.Presenter

class HelpPrivacyPresenter(val userPrefs: UserPrefs) : Presenter<IHelpPrivacyView>(), IHelpPrivacyPresenter {
    override fun onStart() {
        super.onStart()
        // The initial state comes from UserPrefs, not from App.
        setToggleView(userPrefs.isDataCollectionEnabled)
    }

    private fun setToggleView(isToggleOn: Boolean) {
        view?.changeToggleState(isToggleOn)
        view?.changeToggleDescription(isToggleOn)
    }

    override fun onPrivacyPolicyClicked() {
        AppEventBus.post(HelpMenuRequestEvent(HelpMenu.PRIVACY_POLICE))
    }

    override fun onToggleChanged(checked: Boolean) {
        // Collection changes before the view updates, so the view shows the requested state even
        // though the App call's outcome is not checked.
        changeDataCollectionStatus(checked)
        setToggleView(checked)
        // Only disabling asks for a reboot. Enabling takes effect without one.
        if (!checked) {
            view?.showRebootMessage()
        }
    }

    /**
     * The boolean is mapped to one of two separate App calls rather than passed through.
     */
    private fun changeDataCollectionStatus(isEnabled: Boolean) {
        if (isEnabled) {
            App.instance.enableDataCollection()
        } else {
            App.instance.disableDataCollection()
        }
    }

    override fun onRebootAppClicked() {
        App.instance.rebootApp()
    }
}
