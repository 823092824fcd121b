/*
 * View contract for Double Up. It switches among the scanning, solo, search failed, out of range
 * and Double Up displays, and shows controls in stereo or non-stereo form. It also colors both
 * devices, updates the scan countdown in seconds, swaps speaker sides with or without animation,
 * and shows or hides the block party interrupt dialog.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.view.base.IView

interface IDoubleUpView : IView {
    fun hideDoubleUpControls()

    fun setMainDeviceColor(color: Int)

    fun showDoubleUp()

    fun showScanning()

    /**
     * This is the only query in this contract; it returns the main spot's mode as an Int.
     */
    fun getMainSpotMode(): Int

    fun selectDoubleUpButton()

    fun selectStereoButton()

    fun showDoubleUpControls(isStereo: Boolean)

    fun setDevicesColor(
        mainDeviceColor: Int,
        secondaryDeviceColor: Int
    )

    fun clearTimerView()

    fun updateScanningCountDown(sec: Int)

    fun showSolo()

    fun showSearchFailed()

    fun showScanningHelp()

    fun showSpeakerOutOfRange()

    fun swapSpeakers(isMasterLeft: Boolean, withAnimation: Boolean)

    fun showInterruptBlockPartyDialog()

    fun hideInterruptBpDialog()

    fun setHostName(name: String)

    fun updateBalance(progress: Int)
}
