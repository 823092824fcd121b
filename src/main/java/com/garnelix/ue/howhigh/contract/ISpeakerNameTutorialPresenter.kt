/*
 * Declares the actions of the naming tutorial: closing it, paging forward, and opening settings.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface ISpeakerNameTutorialPresenter : IPresenter {
    fun onCloseClicked()
    fun onNextClick()
    fun onGoToSettingsClick()
}
