/*
 * Receives permission and GPS results plus button clicks for the location prompt, and returns a
 * list of permission names.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IEnableLocationPresenter : IPresenter {
    fun onLocationPermissionGranted()
    fun onLocationPermissionDenied()
    fun onGPSEnabled()
    fun onGPSDisabled()
    fun onGoSettingsClick()
    fun onMaybeLaterClick()
    fun getPermissions(): ArrayList<String>
}
