/*
 * Shows the introduction either in a connected form naming the device or in a disconnected form.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.view.base.IView

interface IBlockPartyIntroductionView : IView {
    fun showConnectedIntro(deviceName: String)
    fun showDisconnectedIntro()
}
