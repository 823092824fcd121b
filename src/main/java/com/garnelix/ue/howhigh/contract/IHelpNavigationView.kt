/*
 * Declares the view operations a help-navigation presenter can call to show help menus, details,
 * privacy, EULA, device lists, web pages and library licences, or to go back to the parent.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.model.HelpMenu
import com.garnelix.ue.howhigh.model.LegacySpeaker
import com.garnelix.ue.howhigh.view.base.IView

interface IHelpNavigationView : IView {
    /**
     * deviceType defaults to null and can be omitted, but withBackStack has no default and must be
     * passed on every call.
     */
    fun showHelpMenu(helpMenu: HelpMenu, deviceType: LegacySpeaker? = null, withBackStack: Boolean)
    fun showHelpPrivacy()
    fun showHelpEULA()
    /**
     * isAcknowledgement defaults to false when callers leave it out.
     */
    fun showHelpDetail(helpMenu: HelpMenu, withBackStack: Boolean, isAcknowledgement: Boolean = false)
    fun showHelpDevicesList(helpMenu: HelpMenu)
    fun showConnectSpeakerDetail(templateSpeaker: LegacySpeaker?)
    fun navigateBackToParent()
    fun showWebView(link: String)
    fun showHelpLibraryLicense(library: String)
}
