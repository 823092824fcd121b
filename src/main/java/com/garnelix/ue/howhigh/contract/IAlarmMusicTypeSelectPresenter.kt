/*
 * Declares the user and permission callbacks for choosing where alarm music comes from.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IAlarmMusicTypeSelectPresenter : IPresenter {
    fun onLastPlayedClick()
    fun onMyLibraryClick()
    fun onExternalStoragePermissionGranted()
    fun onExternalStoragePermissionDenied()
}
