/*
 * Shared equalizer presenter contract that receives all five band levels in one call.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IBaseEQPresenter : IPresenter {
    fun onBandsUpdated(bass: Int, midBass: Int, mid: Int, midTreble: Int, treble: Int)
}
