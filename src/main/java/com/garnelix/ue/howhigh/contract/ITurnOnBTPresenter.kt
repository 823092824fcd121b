/*
 * A single action, for the dialog's settings button.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IPresenter

/**
 * Presenter for the turn-on-Bluetooth dialog.
 */
interface ITurnOnBTPresenter : IPresenter {
    fun onGoToSettingsClick()
}
