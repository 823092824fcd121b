/*
 * Sets up the speaker list for a HelpMenu and handles a picked speaker by position and name.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.model.HelpMenu
import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IHelpDevicesListPresenter: IPresenter {
    fun setUpSpeakerList(helpMenu: HelpMenu)
    fun onSpeakerItemSelected(position: Int, name: String)
}
