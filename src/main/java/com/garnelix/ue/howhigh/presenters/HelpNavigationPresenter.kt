/*
 * Hosts the help section and routes every help navigation request to the matching view screen.
 * While visible it listens on AppEventBus for menu, acknowledgement and web-view events, and it
 * records the current menu. onBackStackChanged keeps viewedHelpMenus in step with the fragment
 * back stack. When shouldCloseOnConnected is set, a device change or an SPP connection sends the
 * user back to the parent screen.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.utils.observeOnMainThread
import com.garnelix.ue.howhigh.analytics.AnalyticsManager
import com.garnelix.ue.howhigh.contract.IHelpNavigationPresenter
import com.garnelix.ue.howhigh.contract.IHelpNavigationView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.DisplayWebViewEvent
import com.garnelix.ue.howhigh.events.event.HelpAcknowledgementRequestEvent
import com.garnelix.ue.howhigh.events.event.HelpMenuRequestEvent
import com.garnelix.ue.howhigh.model.HelpMenu

internal class HelpNavigationPresenter(
    deviceManager: DeviceManager
) : ActiveDeviceDependedPresenter<IHelpNavigationView>(deviceManager), IHelpNavigationPresenter {
    private var shouldCloseOnConnected = false
    private var currentHelpMenu = HelpMenu.BASE
    /**
     * A stack of opened menus that mirrors the back stack, with BASE at the bottom.
     */
    private val viewedHelpMenus = mutableListOf<HelpMenu>()

    override fun onCreate() {
        super.onCreate()
        // BASE is added without a back stack entry, so a back stack count of 0 matches a list size
        // of 1.
        viewedHelpMenus.add(HelpMenu.BASE)
        view?.showHelpMenu(HelpMenu.BASE, withBackStack = false)
    }

    override fun onStart() {
        super.onStart()

        subscribeToVisibleLifecycle(
            AppEventBus.listen(HelpMenuRequestEvent::class.java).observeOnMainThread().subscribe {
                currentHelpMenu = it.helpMenu
                when {
                    // Only ACKNOWLEDGEMENTS is passed the request's deviceType together with a
                    // back stack flag.
                    listOf(HelpMenu.ACKNOWLEDGEMENTS).contains(it.helpMenu) -> view?.showHelpMenu(it.helpMenu, it.deviceType, true)
                    listOf(HelpMenu.DEVICES_LIST, HelpMenu.CONNECT_SPEAKER_LIST, HelpMenu.SUPPORT).contains(it.helpMenu) -> view?.showHelpDevicesList(it.helpMenu)
                    it.helpMenu == HelpMenu.CONNECT_SPEAKER -> view?.showConnectSpeakerDetail(it.deviceType)
                    it.helpMenu == HelpMenu.PRIVACY -> view?.showHelpPrivacy()
                    it.helpMenu == HelpMenu.EULA -> view?.showHelpEULA()
                    else -> view?.showHelpDetail(it.helpMenu, true)
                }
            },

            AppEventBus.listen(HelpAcknowledgementRequestEvent::class.java).observeOnMainThread().subscribe {
                // A license page has no HelpMenu request of its own, so LIBRARY_LICENSE is
                // recorded here for the back stack.
                currentHelpMenu = HelpMenu.LIBRARY_LICENSE
                view?.showHelpLibraryLicense(it.library)
            },

            AppEventBus.listen(DisplayWebViewEvent::class.java).observeOnMainThread().subscribe {
                view?.showWebView(it.link)
            }
        )
        // An SPP connection that is already active at start closes help at once, without waiting
        // for a device change.
        if (shouldCloseOnConnected) {
            device?.let {
                if (it.connection.connectionType == ConnectionType.SPP) {
                    view?.navigateBackToParent()
                }
            }
        }
    }

    override fun onBackStackChanged(count: Int) {
        if (count == 0 && currentHelpMenu == HelpMenu.DEVICES_LIST) {
            AnalyticsManager.helpHowToScreenVisited()
        }
        // Example: the list is [BASE] and a menu opens, so count 1 equals size 1 and the menu is
        // pushed. On back, count 0 equals size 2 minus 2, so the top is popped and currentHelpMenu
        // falls back to BASE. Other counts are ignored.
        when(count){
            viewedHelpMenus.size -> viewedHelpMenus.add(currentHelpMenu)
            viewedHelpMenus.size - 2 -> {
                viewedHelpMenus.removeLast()
                currentHelpMenu = viewedHelpMenus.last()
            }
        }
    }

    override fun onActiveDeviceChange(address: String?) {
        super.onActiveDeviceChange(address)
        // Unlike onStart, this ignores the connection type.
        if (shouldCloseOnConnected) {
            view?.navigateBackToParent()
        }
    }

    override fun setShouldCloseOnConnected(shouldClose: Boolean) {
        shouldCloseOnConnected = shouldClose
    }
}
