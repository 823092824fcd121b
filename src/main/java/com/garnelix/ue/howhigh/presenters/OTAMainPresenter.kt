/*
 * Presenter for the OTA update screen. Once started, it closes the screen whenever a
 * CloseOTAScreenEvent arrives on the app event bus. On detach, it asks the OTA manager to cancel
 * any update for the active device address, and it passes the permission list through from
 * PermissionUtility.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.utils.observeOnMainThread
import com.garnelix.ue.howhigh.contract.IOTAMainPresenter
import com.garnelix.ue.howhigh.contract.IOTAMainView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.CloseOTAScreenEvent
import com.garnelix.ue.howhigh.ota.OTAManager
import com.garnelix.ue.howhigh.utils.PermissionUtility
import timber.log.Timber

class OTAMainPresenter constructor(private val permissionUtility: PermissionUtility,
                                   deviceManager: DeviceManager,
                                   val otaManager: OTAManager) :
        ActiveDeviceDependedPresenter<IOTAMainView>(deviceManager), IOTAMainPresenter {

    override fun onStart() {
        super.onStart()


        // The close event is observed on the main thread because closing acts on the view.
        subscribeToVisibleLifecycle(
                AppEventBus.listen(CloseOTAScreenEvent::class.java)
                        .observeOnMainThread()
                        .subscribe { view?.closeOTAScreen() }

        )
    }

    override fun onDetach() {
        super.onDetach()
        Timber.d("OTA Activity destroyed. Cancel OTA if it is possible and if OTA is running.")
        // No cancel request is made when there is no active device address.
        address?.let {
            otaManager.cancelOTAUpdate(it)
        }
    }

    override fun getPermissions() = permissionUtility.getPermissions()
}
