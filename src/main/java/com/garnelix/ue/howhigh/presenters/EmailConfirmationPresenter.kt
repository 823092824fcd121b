/*
 * Presenter for the confirmation step. On "got it" it marks the email flow finished in UserPrefs
 * and posts EmailCollectionFlowFinishedEvent, the same finish signal the collection presenter
 * sends when skipping.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.howhigh.contract.IEmailConfirmationPresenter
import com.garnelix.ue.howhigh.contract.IEmailConfirmationView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.EmailCollectionFlowFinishedEvent
import com.garnelix.ue.howhigh.presenters.base.Presenter

class EmailConfirmationPresenter(val userPrefs: UserPrefs) :
    Presenter<IEmailConfirmationView>(), IEmailConfirmationPresenter {

    override fun onGotItClicked() {
        userPrefs.isEmailCollectionFlowFinished = true
        AppEventBus.post(EmailCollectionFlowFinishedEvent())
    }
}
