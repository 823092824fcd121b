/*
 * View contract for the update flow, extending the reconnection view with commands for each stage:
 * checking, low battery, update available, preparing, uploading, installing, restarting,
 * completing, success, failure and up to date.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.centurion.devicedata.DeviceType

interface IOTAView : IDeviceReconnectionView {

    fun showCheckingForUpdate()
    fun showLowBatteryMessage(type: DeviceType)
    fun showCppLowBatteryMessageDialog()
    fun showUpdateAvailable()
    fun showPreparing()
    fun showUploading(updatingFilesName: String)
    fun showUploadingProgress(progressValue: Int)
    fun showInstalling(isBTDevice: Boolean)
    fun showInstallingProgress(progressValue: Int)
    fun hideInstallingProgress()
    fun showRestarting()
    fun showCompletingUpdates()
    fun showUpdateSuccessful()
    fun showUpdateFailedMessage(isCritical: Boolean)
    /**
     * Overload without isCritical, so implementers must provide both failure-message variants.
     */
    fun showUpdateFailedMessage()
    fun showUpdateFailedDialog(title: Int, message: Int, labelText: String)
    fun closeAfterRebootFail()
    fun showUpToDate()
}
