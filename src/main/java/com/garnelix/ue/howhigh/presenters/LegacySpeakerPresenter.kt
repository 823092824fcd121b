/*
 * Base for presenters of screens tied to a single legacy speaker, exposing that speaker through a
 * settable property.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.howhigh.contract.ILegacySpeakerPresenter
import com.garnelix.ue.howhigh.contract.ILegacySpeakerView
import com.garnelix.ue.howhigh.model.LegacySpeaker
import com.garnelix.ue.howhigh.presenters.base.Presenter

abstract class LegacySpeakerPresenter<V : ILegacySpeakerView>() : Presenter<V>(), ILegacySpeakerPresenter {
    /**
     * Stays null until set by a caller. Subclasses check it with a safe call.
     */
    override var legacySpeaker: LegacySpeaker? = null
}
