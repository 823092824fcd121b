/*
 * Sets up the one-touch tutorial. On start it fetches the active device's type and passes it, with
 * the device's recorded color, to the view to build its pages. Next moves the view on by one page.
 * Finishing posts OneTouchTutorialDoneEvent with the step the user ended on.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.centurion.activeDevice
import com.garnelix.ue.boom.core.centurion.activeDeviceRecord
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.howhigh.contract.IOneTouchTutorialPresenter
import com.garnelix.ue.howhigh.contract.IOneTouchTutorialView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.OneTouchTutorialDoneEvent
import com.garnelix.ue.howhigh.presenters.base.Presenter

import timber.log.Timber

class OneTouchTutorialPresenter(
    val deviceManager: DeviceManager,
    private val chronicler: DeviceChronicler
) :
    Presenter<IOneTouchTutorialView>(), IOneTouchTutorialPresenter {

    override fun onStart() {
        super.onStart()
        // With no active device nothing is fetched, and the adapter is never initialised.
        deviceManager.activeDevice?.let {
            subscribeToVisibleLifecycle(
                it.getDeviceType()
                    .applyBackgroundTaskSchedulers()
                    .subscribe({ deviceType ->
                        view?.let {
                            it.initTutorialAdapter(
                                deviceType,
                                chronicler.activeDeviceRecord?.color ?: -1
                            )
                        }
                    }, {
                        // A failed type lookup is only logged, and the adapter stays
                        // uninitialised.
                        Timber.e(it, "Failed to get devicetype")
                    })
            )
        }
    }

    override fun onNextClicked() {
        view?.goNextPage()
    }

    override fun onGetStartedClicked(finalTutorialStep: Int) {
        // The final step number goes into the event unchanged.
        AppEventBus.post(OneTouchTutorialDoneEvent(finalTutorialStep))
    }
}
