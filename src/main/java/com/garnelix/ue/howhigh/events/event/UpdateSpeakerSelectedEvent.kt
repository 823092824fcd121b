/*
 * An AppEvent that carries an UpdateInstruction, which may be null.
 */
package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.boom.core.ue.model.UpdateInstruction
import com.garnelix.ue.howhigh.events.AppEvent

data class UpdateSpeakerSelectedEvent(val updateInstruction: UpdateInstruction?) : AppEvent()
