package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.model.LegacySpeaker
import com.garnelix.ue.howhigh.presenters.base.IPresenter

/**
 * getLegacySpeaker returns null until setLegacySpeaker has been called.
 */
interface ILegacySpeakerPresenter : IPresenter {
    fun setLegacySpeaker(value: LegacySpeaker)
    fun getLegacySpeaker(): LegacySpeaker?
}
