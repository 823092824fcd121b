/*
 * Extends the base equalizer presenter with previous and next clicks.
 */
package com.garnelix.ue.howhigh.contract

interface IEQPresenter: IBaseEQPresenter {
    fun onPreviousClicked()
    fun onNextClicked()
}
