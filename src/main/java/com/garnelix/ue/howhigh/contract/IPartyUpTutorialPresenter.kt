package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IActivityPresenter

/**
 * Tutorial presenter bound to the activity through IActivityPresenter.
 */
interface IPartyUpTutorialPresenter : IActivityPresenter {
    fun onLetsPartyPressed()

    fun onClosePressed()
}
