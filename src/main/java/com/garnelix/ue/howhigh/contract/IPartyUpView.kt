/*
 * View contract for the party and stereo grouping screen. Most members are display commands:
 * availability states, stereo and double-up controls, end and cancel animations, dialogs,
 * volume-sync feedback, found-speaker counts and location-receiver registration. A few members are
 * queries back into the view, namely isMasterLeft and getMainSpotMode. A group of notify methods
 * reports list changes by Int position.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.boom.core.assetmanager.DeviceColorInfo
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.grouping.xup.XupMember
import com.garnelix.ue.centurion.xup.BroadcastAudioOptions
import com.garnelix.ue.howhigh.view.base.IView

interface IPartyUpView : IView {
    fun showPartyUpUnsupported()

    fun showPartyUpAvailable()

    fun showPartyUpUnAvailable()

    fun switchToStereoMode(on: Boolean)

    fun playEndPartyUpAnimation()

    fun playCancelPartyUpAnimation()

    fun showEndPartyUpDialogConfirmation()

    fun showBluetoothChannelDialog()

    fun updateBalance(percentage: Int)

    fun showStereoModeMessage()

    fun showDoubleModeMessage()

    fun showNotImplementedToast()

    fun showHostNameCloud(show: Boolean)

    fun updateTitle()

    fun setHostName(name: String)

    fun showInterruptBlockPartyDialog()

    fun clearConnectedMembers()

    fun selectDoubleUpButton()

    fun selectStereoButton()

    /**
     * audioOptions may be null, matching the nullable value returned by the presenter's
     * getAudioOption.
     */
    fun showDoubleUpControls(audioOptions: BroadcastAudioOptions?)

    fun hideDoubleUpControls()

    fun hideInterruptBpDialog()

    fun notifyDataSetChanged()

    fun setMainDeviceColor(colorInfo: DeviceColorInfo?)

    fun showVolumeSyncing()

    fun clearVolumeSyncIndicator()

    fun showVolumeSyncButton()

    fun showVolumeSynced(success: Boolean)

    /**
     * needUpdate defaults to false, so callers may omit it; Kotlin overrides inherit an interface
     * default argument and cannot redeclare it.
     */
    fun addMemberToView(member: XupMember, needUpdate: Boolean = false)

    fun showPowerOffDeviceDialog()

    fun hidePowerOffDeviceDialog()

    fun showSpeakersFoundCount(count: Int)

    fun hideSpeakersFoundLabel()

    fun showSecuredDeviceDialog(type: DeviceType)

    fun hideSecuredDeviceDialog()

    fun registerLocationReceiver()

    fun unRegisterLocationReceiver()

    fun hideLocationDialogs()

    fun isMasterLeft(): Boolean

    fun beginMasterDrag()
    /**
     * animate defaults to true, and overrides inherit this default without being able to change
     * it.
     */
    fun swapSpeakers(animate: Boolean = true)
    fun removeConnectedMemberFromView(member: String)
    fun showEndPartyButton(show: Boolean)
    /**
     * Takes two battery values, soc and realBatterySoc, together with the charging flag.
     */
    fun setHostBatteryLevel(charging: Boolean, soc: Int, realBatterySoc: Int)
    fun checkPermission()
    fun notifyItemInserted(position: Int)
    fun notifyItemRemoved(position: Int)
    fun getMainSpotMode(): Int
    fun notifyItemChanged(position: Int)
    fun notifyItemMoved(oldPos: Int, newPos: Int)
    fun makeInAppReviewRequest()
    fun updateUiElementsPosition()
    fun showUnableToShutdownMessage()
    fun recheckAndTransitContainerState()
}
