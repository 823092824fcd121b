/*
 * Display and permission-request commands for the screen that picks the alarm music source.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.view.base.IView

interface IAlarmMusicTypeSelectView : IView {
    fun setLastPlayedSelected()
    fun setMyLibrarySelected()
    fun showPermissionDialog()
    fun requestExternalStoragePermission()
}
