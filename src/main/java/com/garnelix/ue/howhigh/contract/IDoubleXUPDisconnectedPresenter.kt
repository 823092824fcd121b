/*
 * Handles the show-me-how press on this disconnected screen.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IDoubleXUPDisconnectedPresenter : IPresenter {
    fun showMeHowPressed()
}
