/*
 * Declares the naming screen's view, including getTypedSpeakerName, which lets the presenter read
 * back the typed text.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.view.base.IView

interface ISpeakerNameView : IView {

    fun updateSpeakerName(newName: String)
    fun updateCountIndicator(currentCount: Int)
    fun enableContinueButton(enable: Boolean)
    fun getTypedSpeakerName(): String
    fun showSetNameErrorMessage()
    fun showClearButton(visibility: Boolean)
}
