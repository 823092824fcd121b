/*
 * Disconnected screen view. It shows that state and starts help, the main activity, the
 * needs-update activity or the connect-speaker tutorial.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.view.base.IView

interface IDisconnectedView : IView {
    fun showDisconnected()
    fun startHelp()
    fun startMainActivity()
    fun startNeedsUpdateActivity()
    fun startConnectSpeakerTutorial()
}
