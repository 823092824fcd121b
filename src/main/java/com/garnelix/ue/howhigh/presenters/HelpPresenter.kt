/*
 * Drives the help screens. Menu and acknowledgement clicks are not handled here: they become
 * events posted on AppEventBus for another component to act on. Clicks on the devices-list and
 * connect-speaker-list menus are also logged through AnalyticsManager. setUpCurrentMenu records
 * the requested menu and configures the view only for the BASE and ACKNOWLEDGEMENTS menus.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.howhigh.analytics.AnalyticsManager
import com.garnelix.ue.howhigh.contract.IHelpPresenter
import com.garnelix.ue.howhigh.contract.IHelpView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.HelpAcknowledgementRequestEvent
import com.garnelix.ue.howhigh.events.event.HelpMenuRequestEvent
import com.garnelix.ue.howhigh.model.HelpMenu
import com.garnelix.ue.howhigh.model.LegacySpeaker

class HelpPresenter(deviceManager: DeviceManager) : ActiveDeviceDependedPresenter<IHelpView>(deviceManager),
IHelpPresenter {


    /**
     * Menu last passed to setUpCurrentMenu; it stays null until that method is first called.
     */
    private var helpMenu: HelpMenu? = null

    /**
     * The analytics calls run before the event is posted. Any other menu item posts the event
     * without logging.
     */
    override fun onMenuItemClick(helpMenu: HelpMenu) {
        if (helpMenu == HelpMenu.DEVICES_LIST) {
            AnalyticsManager.helpHowToScreenStarted()
        }
        if (helpMenu == HelpMenu.CONNECT_SPEAKER_LIST) {
            AnalyticsManager.helpConnectSpeakerScreen()
        }
        AppEventBus.post(HelpMenuRequestEvent(helpMenu))
    }

    override fun onAcknowledgementItemClick(library: String) {
        AppEventBus.post(HelpAcknowledgementRequestEvent(library))
    }

    override fun setUpCurrentMenu(helpMenu: HelpMenu, deviceType: LegacySpeaker) {
        this.helpMenu = helpMenu
        when(helpMenu) {
            HelpMenu.BASE -> {
                view?.updateClickListener(false)
                view?.showHelpLanding()
                // Comparing with false means a null view, or navigation from settings, skips
                // showVersion.
                if (view?.isNavigationFromSettings() == false) {
                    view?.showVersion()
                }
                view?.updateTitle(HelpMenu.BASE.nameResId)
            }
            HelpMenu.ACKNOWLEDGEMENTS -> {
                view?.updateClickListener(true)
                view?.showAcknowledgementsLanding()
                view?.updateTitle(HelpMenu.ACKNOWLEDGEMENTS.nameResId)
            }
            else -> {}
        }
    }
}
