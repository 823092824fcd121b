/*
 * Presenter contract that receives the LinkType of a tapped link.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.LinkType
import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IHelpEULAPresenter: IPresenter {
    fun onLinkClicked(type: LinkType)
}
