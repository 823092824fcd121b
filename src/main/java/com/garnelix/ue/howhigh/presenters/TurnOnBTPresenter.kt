/*
 * Drives the screen asking the user to enable Bluetooth, closing the view once Bluetooth is on,
 * whether it already is at start or turns on later.
 */
package com.garnelix.ue.howhigh.presenters

import android.bluetooth.BluetoothAdapter
import com.garnelix.ue.centurion.CenturionEventBus
import com.garnelix.ue.centurion.observeOnMainThread
import com.garnelix.ue.centurion.events.BluetoothStateChangeEvent
import com.garnelix.ue.centurion.ultis.isBluetoothEnabled
import com.garnelix.ue.howhigh.contract.ITurnOnBTPresenter
import com.garnelix.ue.howhigh.contract.ITurnOnBTView
import com.garnelix.ue.howhigh.presenters.base.Presenter

class TurnOnBTPresenter(view: ITurnOnBTView) : Presenter<ITurnOnBTView>(), ITurnOnBTPresenter {

    init {
        this.view = view
    }

    override fun onStart() {
        super.onStart()
        // Covers an adapter that is already on when the screen starts, since the filter below
        // passes only STATE_ON events.
        if (isBluetoothEnabled()) {
            view?.close()
        }

        // Subscription is tied to the visible lifecycle and observed on the main thread so close()
        // runs there.
        subscribeToVisibleLifecycle(CenturionEventBus.listen(BluetoothStateChangeEvent::class.java)
                .observeOnMainThread()
                .filter { event: BluetoothStateChangeEvent -> event.state == BluetoothAdapter.STATE_ON }
                .subscribe { view?.close() }
        )

    }

    override fun onGoToSettingsClick() {
        view?.showBluetoothSettings()
    }
}
