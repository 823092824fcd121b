/*
 * View for the email signup form. It fills saved values and shows no-internet, server and
 * per-field validation errors. It also shows a progress indicator, enables or disables the
 * positive button and shows the privacy policy.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.view.base.IView

interface IEmailCollectionView : IView {
    fun showSavedData(email: String, name: String, birthday: String, subscribed: Boolean)
    fun showNoInternetError()
    fun showServerError()
    fun showProgress(show: Boolean)
    fun showInvalidEmailError(show: Boolean)
    fun showInvalidBirthdayError(show: Boolean)
    fun enablePositiveButton(enable: Boolean)
    fun showPrivacyPolicy()
}
