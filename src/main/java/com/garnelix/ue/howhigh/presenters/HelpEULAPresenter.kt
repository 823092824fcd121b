/*
 * Maps each LinkType to a fixed URL and passes it to the attached view to open.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.howhigh.contract.IHelpEULAPresenter
import com.garnelix.ue.howhigh.contract.IHelpEULAView
import com.garnelix.ue.howhigh.presenters.base.Presenter

class HelpEULAPresenter : Presenter<IHelpEULAView>(), IHelpEULAPresenter {

    //region Constants
    private val privacyLink = "https://www.vendor.example/legal/product-privacy-policy.html"
    private val openSourceLink = "https://opensource.vendor.example/wiki/Open_Source/"
    //endregion

    //region IHelpEULAPresenter implementation
    override fun onLinkClicked(type: LinkType) {
        // The when is exhaustive, so adding a LinkType value won't compile until a URL is mapped
        // here.
        val link = when (type) {
            LinkType.PRIVACY -> privacyLink
            LinkType.OPEN_SOURCE -> openSourceLink
        }
        // With no view attached, the click is dropped without error.
        view?.openLink(link)
    }
    //endregion
}
