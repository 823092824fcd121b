/*
 * Queries GPS state and whether the permission request may be shown. It also requests location
 * permission and shows app or location settings.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.view.base.IView

interface IEnableLocationView : IView {
    fun isGpsEnabled(): Boolean
    fun requestLocationPermission()
    fun isShowingRequestPermissionAllowed(): Boolean
    fun showAppSettings()
    fun showLocationSettings()
}
