/*
 * Declares the actions of the disconnected screen: help, connecting a speaker, and checking for
 * and answering a work profile dialog.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface ISpeakerDisconnectedPresenter : IPresenter {
    fun onHelpClick()
    fun onConnectSpeakerClick()
    fun checkWorkProfile()
    fun onWorkProfileDialogClicked()
}
