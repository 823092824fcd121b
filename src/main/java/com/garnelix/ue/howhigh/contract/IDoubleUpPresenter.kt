/*
 * Presenter contract for Double Up. It handles the mode, start, end and help buttons, and stereo
 * and swap actions that take a spot index. It also takes left, right and balance label clicks,
 * balance slider progress, tab selection and agreement to interrupt block party.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IDoubleUpPresenter : IPresenter {
    fun onDoubleUpButtonPressed()
    fun onEndButtonClick()
    fun onGetHelpClick()
    fun onStartButtonClick()
    fun onStereoButtonPressed(spot: Int)
    fun onSwapSpeakersButtonPressed(spot: Int)
    fun onRightLabelClicked()
    fun onBalanceLabelClicked()
    fun onLeftLabelClicked()
    fun onBalanceSeekBarChanged(progress: Int)
    fun onSelected()
    fun onUnSelected()
    fun onInterruptBlockPartyAgreed()
}
