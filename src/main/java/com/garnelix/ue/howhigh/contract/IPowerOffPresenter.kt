/*
 * Presenter contract for confirming or rejecting power-off, with both callbacks carrying the
 * don't-ask-again choice.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IPowerOffPresenter : IPresenter {
    fun onOffConfirm(dontAskAgain: Boolean)

    fun onOffReject(dontAskAgain: Boolean)
}
