/*
 * Handles the accept, cancel and privacy policy buttons of the data collection prompt.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IDataCollectionPresenter : IPresenter {
    fun onYesClicked()
    fun onCancelClicked()
    fun onPrivacyPolicyClicked()
}
