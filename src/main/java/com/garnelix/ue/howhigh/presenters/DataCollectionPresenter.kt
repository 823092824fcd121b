/*
 * Runs the data collection consent screen. It posts a start event once per presenter, and either
 * answer records that the screen was shown, sets collection on App.instance and closes the view.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.howhigh.App
import com.garnelix.ue.howhigh.contract.IDataCollectionPresenter
import com.garnelix.ue.howhigh.contract.IDataCollectionView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.DataCollectionStartedEvent
import com.garnelix.ue.howhigh.presenters.base.Presenter

class DataCollectionPresenter(private val userPrefs: UserPrefs) :
    Presenter<IDataCollectionView>(), IDataCollectionPresenter {

    /**
     * Stops DataCollectionStartedEvent from being posted again when onStart repeats for the same
     * presenter instance.
     */
    private var isScreenCreated = false

    override fun onStart() {
        super.onStart()

        if (!isScreenCreated) {
            AppEventBus.post(DataCollectionStartedEvent())
            isScreenCreated = true
        }
    }

    override fun onCancelClicked() {
        // The shown flag is set on cancel as well as on yes, so either answer counts as having
        // seen the screen.
        userPrefs.isDataCollectionScreenShown = true
        App.instance.disableDataCollection()
        view?.close()
    }

    override fun onYesClicked() {
        userPrefs.isDataCollectionScreenShown = true
        App.instance.enableDataCollection()
        view?.close()
    }

    /**
     * Consent state is left untouched and the screen stays open.
     */
    override fun onPrivacyPolicyClicked() {
        view?.showPrivacyPolicy()
    }
}
