/*
 * Declares the two answers to a prompt about removing One Touch: remove or cancel.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IRemoveOneTouchPresenter : IPresenter {
    fun onRemoveClicked()
    fun onCancelClicked()
}
