package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.boom.core.ue.model.UpdateInstruction
import com.garnelix.ue.howhigh.events.AppEvent

/**
 * Recommended update available event
 */
data class RecommendedUpdateAvalibaleEvent(
    val updateInstruction: UpdateInstruction
) : AppEvent()
