/*
 * Presenter for the disconnected PartyUp screen, whose only action posts a PartyUpShowMeHowPressed
 * event to the app-wide AppEventBus and leaves the reaction to its subscribers.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.howhigh.contract.IDoubleXUPDisconnectedPresenter
import com.garnelix.ue.howhigh.contract.IDoubleXUPDisconnectedView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.PartyUpShowMeHowPressed
import com.garnelix.ue.howhigh.presenters.base.Presenter

class DoubleXUPDisconnectedPresenter : Presenter<IDoubleXUPDisconnectedView>(), IDoubleXUPDisconnectedPresenter {

    override fun showMeHowPressed() {
        AppEventBus.post(PartyUpShowMeHowPressed())
    }

}
