/*
 * Confirms or cancels a remove-one-touch request. Both buttons close the view first, and only
 * remove then posts RemoveOneTouchConfirmedEvent on the app event bus for its subscribers.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.howhigh.contract.IRemoveOneTouchPresenter
import com.garnelix.ue.howhigh.contract.IRemoveOneTouchView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.RemoveOneTouchConfirmedEvent
import com.garnelix.ue.howhigh.presenters.base.Presenter

class RemoveOneTouchPresenter : Presenter<IRemoveOneTouchView>(), IRemoveOneTouchPresenter {

    override fun onRemoveClicked() {
        view?.close()
        AppEventBus.post(RemoveOneTouchConfirmedEvent())
    }

    override fun onCancelClicked() {
        view?.close()
    }
}
