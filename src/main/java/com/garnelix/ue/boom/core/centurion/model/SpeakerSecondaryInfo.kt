/*
 * Immutable value holder for a speaker's language, sounds flag and sticky party-up setting.
 */
package com.garnelix.ue.boom.core.centurion.model

import com.garnelix.ue.centurion.devicedata.Language

data class SpeakerSecondaryInfo(val language: Language,
                                val sounds: Boolean,
                                val isStickyPartyUpEnabled: Boolean)
