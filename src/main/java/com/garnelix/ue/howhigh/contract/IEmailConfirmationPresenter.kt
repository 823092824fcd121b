/*
 * Handles the acknowledge button on the email confirmation screen.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IEmailConfirmationPresenter : IPresenter {
    fun onGotItClicked()
}
