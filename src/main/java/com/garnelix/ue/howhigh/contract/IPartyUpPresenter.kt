/*
 * Presenter contract for the party and stereo grouping screen. It receives selection events,
 * animation-end callbacks, dialog outcomes, location-permission results and drag-and-drop events
 * for members given as XupMember. It also answers the view's queries about drawer members, members
 * by address, the audio option and battery rounding. Spot and position arguments are plain Ints,
 * and the contract sets no range for them, so the implementation defines the valid values.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.centurion.grouping.xup.XupMember
import com.garnelix.ue.centurion.xup.BroadcastAudioOptions
import com.garnelix.ue.howhigh.model.XupUIData
import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IPartyUpPresenter : IPresenter {

    fun onSelected()

    fun onUnSelected()

    fun isSelected(): Boolean

    fun onEndPartyUpAnimationEnd()

    fun onCancelPartyUpAnimationEnd()

    fun onEndPartyUpConfirmationCanceled()

    fun onEndPartyUpConfirmed()

    fun onShowMeHowPressed()

    fun onDummyDevicePressed()

    fun onHostNameRequest()

    fun checkPermission()

    fun onLocationPermissionGranted()

    fun onPermissionDenied()

    fun onNeverShowLocationRequest()

    fun onInterruptBlockPartyAgreed()

    fun onRequestDrag()

    fun onMemberDragStart()

    fun onNewMemberDragStart()

    fun onNewMemberDroppedAndAdded(member: XupMember)

    fun onMemberDragEnded(member: XupMember)

    fun onNewMemberDragEnded()

    fun onVolumeSyncButtonPressed()

    fun onVolumeSyncAnimationEnd()

    fun onMemberDragDrop(member: XupMember)

    /**
     * Size query paired with the position-based getDrawerMember overload.
     */
    fun getDrawerMembersSize(): Int

    fun getDrawerMember(position: Int): String

    /**
     * Overload of the position lookup: this one takes a MAC address string and returns XupUIData
     * rather than a String.
     */
    fun getDrawerMember(macAddress: String): XupUIData

    fun getMember(macAddress: String): XupMember

    fun onRequestUpdateDoubleUpControls()

    fun onSwapSpeakersButtonPressed(spot: Int)

    fun onStereoButtonPressed(spot: Int)

    fun onChangeChannelConfirmed()

    fun onChangeChannelDeclined()

    fun onLeftLabelClicked()

    fun onRightLabelClicked()

    fun onBalanceLabelClicked()

    fun onBalanceSeekBarChanged(progress: Int)

    /**
     * Nullable, so callers must handle the case where there is no current audio option.
     */
    fun getAudioOption(): BroadcastAudioOptions?

    fun onDnDSpeakerSwaped(spot: Int)

    fun onMemberMovedFromDrawer(member: XupMember)

    fun onMemberMoved(member: XupMember, spot: Int, hasBeenDropped: Boolean)

    fun onMainDeviceViewReady()

    /**
     * Takes and returns a battery level as an Int; the rounding rule lives in the implementation.
     */
    fun roundUpBatteryLevel(level: Int): Int

    fun onEndPartyClicked()

    fun onStartButtonClicked()

    fun onDoubleUpButtonPressed()

    fun saveMasterPosition(isMasterLeft: Boolean)

    fun onSpeakerDropBack()

    fun onSpeakerDropToConnect(position: Int, spot: Int)

}
