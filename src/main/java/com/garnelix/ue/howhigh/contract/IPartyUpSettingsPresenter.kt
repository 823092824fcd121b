package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IPresenter

/**
 * Sticky has its own enable flag on the view, apart from its toggle value.
 */
interface IPartyUpSettingsPresenter : IPresenter {
    fun onPublicToggled(active: Boolean)

    fun onStickyToggled(active: Boolean)
}
