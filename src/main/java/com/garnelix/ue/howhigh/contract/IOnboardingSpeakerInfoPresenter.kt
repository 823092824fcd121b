/*
 * Activity presenter contract exposing a mutable, nullable LegacySpeaker, so implementers must
 * handle it being unset.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.model.LegacySpeaker
import com.garnelix.ue.howhigh.presenters.base.IActivityPresenter

interface IOnboardingSpeakerInfoPresenter : IActivityPresenter {
    var legacySpeaker: LegacySpeaker?
}
