/*
 * Declares how a help screen reports menu and acknowledgement clicks, and how it is set up with a
 * current HelpMenu and a non-null LegacySpeaker type.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.model.HelpMenu
import com.garnelix.ue.howhigh.model.LegacySpeaker
import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IHelpPresenter : IPresenter {
    fun onMenuItemClick(helpMenu: HelpMenu)
    fun onAcknowledgementItemClick(library: String)
    fun setUpCurrentMenu(helpMenu: HelpMenu, deviceType: LegacySpeaker)
}
