/*
 * Renders a help page: the title and URL from a HelpMenu, license text with its library name, or
 * the gesture tutorial.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.model.HelpMenu
import com.garnelix.ue.howhigh.view.base.IView

interface IHelpDetailView : IView {
    fun setTitle(helpMenu: HelpMenu)
    fun loadURL(helpMenu: HelpMenu)
    fun loadLicense(licenseText: String, libName: String)
    fun showGestureTutorial()
}
