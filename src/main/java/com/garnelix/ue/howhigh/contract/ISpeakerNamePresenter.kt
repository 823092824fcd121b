/*
 * Declares the inputs of the naming screen: clearing, typing, generating a name, and continuing.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface ISpeakerNamePresenter : IPresenter {

    fun onClearButtonPressed()
    fun onContinuePressed()
    fun onTypedNameChanged(typedName: String)
    fun onGenerateNamePressed()

}
