/*
 * Declares the two button callbacks that a turn-off outdoor mode presenter handles.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface ITurnOffOutdoorModePresenter :  IPresenter{
    fun onTurnOffClicked()
    fun onNoClicked()
}
