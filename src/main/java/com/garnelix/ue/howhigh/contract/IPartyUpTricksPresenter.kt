package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IPresenter

/**
 * Adds only showGetStartedModal beyond IPresenter.
 */
interface IPartyUpTricksPresenter : IPresenter {
    fun showGetStartedModal()
}
