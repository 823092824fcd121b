/*
 * Activity presenter for the block party introduction; it handles its single acknowledge button.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IActivityPresenter

interface IBlockPartyIntroductionPresenter : IActivityPresenter {
    fun onGotItClick()
}
