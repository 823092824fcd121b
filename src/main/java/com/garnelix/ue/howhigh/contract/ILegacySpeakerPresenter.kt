package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.model.LegacySpeaker
import com.garnelix.ue.howhigh.presenters.base.IPresenter

/**
 * legacySpeaker is null until it has been set.
 */
interface ILegacySpeakerPresenter : IPresenter {
    var legacySpeaker: LegacySpeaker?
}
