/*
 * Extends the base equalizer view with the seek bar maximum, initial progress and band visibility.
 */
package com.garnelix.ue.howhigh.contract

interface IEQView : IBaseEQView {
    fun setSeekBarsInitialValues(maxValue: Int, progress: Int)
    fun showBands(show: Boolean)
}
