/*
 * Presenter for a screen asking the user to turn on location. The settings button tries GPS
 * settings first, then the runtime permission request, then app settings. Choosing "maybe later"
 * or being granted permission both post DisplayMusicServicesEvent(false) and close the view.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.howhigh.contract.IEnableLocationPresenter
import com.garnelix.ue.howhigh.contract.IEnableLocationView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.DisplayMusicServicesEvent
import com.garnelix.ue.howhigh.presenters.base.Presenter
import com.garnelix.ue.howhigh.utils.PermissionUtility
import java.util.ArrayList
import timber.log.Timber

class EnableLocationPresenter(val permissionUtility: PermissionUtility) :
    Presenter<IEnableLocationView>(), IEnableLocationPresenter {

    override fun onMaybeLaterClick() {
        AppEventBus.post(DisplayMusicServicesEvent(false))
        view?.close()
    }

    override fun onGoSettingsClick() {
        // Because of the explicit false and true comparisons, a null view skips both checks and
        // reaches the app-settings branch, where the safe call does nothing.
        if (view?.isGpsEnabled() == false) {
            view?.showLocationSettings()
        }
        else if (view?.isShowingRequestPermissionAllowed() == true) {
            view?.requestLocationPermission()
        }
        else {
            view?.showAppSettings()
        }
    }

    override fun onLocationPermissionGranted() {
        AppEventBus.post(DisplayMusicServicesEvent(false))
        Timber.d("On location permission granted")
        view?.close()
    }

    override fun getPermissions(): ArrayList<String> = permissionUtility.getPermissions()

    override fun onLocationPermissionDenied() {
        Timber.d("On location permission denied")
    }

    override fun onGPSEnabled() {
        Timber.d("On GPS enabled")
        // Runs the settings chain again, so the permission step follows once GPS is on.
        onGoSettingsClick()
    }

    override fun onGPSDisabled() {
        Timber.d("On GPS disabled")
    }
}
