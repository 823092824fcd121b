/*
 * Shared equalizer view contract. It shows a preset together with an IEQProfileProvider, sets the
 * five band levels, and enables or disables custom band editing.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.boom.core.eq.IEQProfileProvider
import com.garnelix.ue.centurion.eq.EQSetting
import com.garnelix.ue.howhigh.view.base.IView

interface IBaseEQView: IView {
    fun showPreset(preset: EQSetting, provider: IEQProfileProvider)
    fun updateBands(bass: Int, midBass: Int, mid: Int, midTreble: Int, treble: Int)
    fun enableCustomBands(enabled: Boolean)
}
