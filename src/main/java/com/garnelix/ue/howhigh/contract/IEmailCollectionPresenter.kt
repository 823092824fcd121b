/*
 * Presenter for the email signup form. It takes a first-launch flag and restores saved data. It
 * re-checks typed fields as they change, submits with a subscription choice, and handles dismiss,
 * privacy policy and server error acknowledgement.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IPresenter
import java.time.LocalDate

interface IEmailCollectionPresenter : IPresenter {
    fun setIsFirstLaunch(isFirstLaunch: Boolean)
    fun setSavedDataIfNeed()
    fun onPositiveButtonClicked(
        email: String,
        name: String,
        birthday: String,
        subscribed: Boolean
    )
    fun onTypedDataUpdated(email: String, name: String, birthday: String)
    /**
     * The return type is nullable, so callers must handle a null LocalDate.
     */
    fun parseBirthday(text: String): LocalDate?
    fun onNegativeButtonClicked()
    fun onPrivacyPolicyClicked()
    fun onServerErrorOkClicked()
}
