/*
 * Extends IDeviceReconnectionView with a show and hide pair for the work profile dialog.
 */
package com.garnelix.ue.howhigh.contract

interface ISpeakerDisconnectedView : IDeviceReconnectionView {
    fun showWorkProfileDialog()
    fun hideWorkProfileDialog()
}
