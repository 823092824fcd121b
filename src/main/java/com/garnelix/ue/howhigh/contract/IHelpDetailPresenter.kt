/*
 * Sets up a help detail page from a HelpMenu, or from a library name and an LTR flag for a
 * license. It also handles gesture tutorial clicks, which carry a URL.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.model.HelpMenu
import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IHelpDetailPresenter : IPresenter {
    fun setUpCurrentMenu(helpMenu: HelpMenu)
    fun setUpCurrentLicense(libraryName: String, isLtr: Boolean)
    fun onGestureTutorialClicked(url: String)
}
