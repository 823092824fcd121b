package com.garnelix.ue.howhigh.presenters

import android.bluetooth.BluetoothAdapter
import com.garnelix.ue.centurion.CenturionEventBus
import com.garnelix.ue.centurion.observeOnMainThread
import com.garnelix.ue.centurion.events.BluetoothStateChangeEvent
import com.garnelix.ue.centurion.ultis.isBluetoothEnabled
import com.garnelix.ue.howhigh.contract.ITurnOnBTPresenter
import com.garnelix.ue.howhigh.contract.ITurnOnBTView

class TurnOnBTPresenter(view: ITurnOnBTView) : ActiveDeviceDependedPresenter<ITurnOnBTView>(view), ITurnOnBTPresenter {

    override fun onStart() {
        super.onStart()
        // Closes at once if Bluetooth is already on, since no state change event would arrive
        // then.
        if (isBluetoothEnabled()) {
            mView?.close()
        }

        // Closes later only when the adapter reports STATE_ON; other states such as turning on are
        // ignored.
        subscribe(CenturionEventBus.listen(BluetoothStateChangeEvent::class.java)
                .observeOnMainThread()
                .filter { event: BluetoothStateChangeEvent -> event.state == BluetoothAdapter.STATE_ON }
                .subscribe { mView?.close() }
        )

    }

    override fun onGoToSettingsClick() {
        mView?.showBluetoothSettings()
    }
}
