/*
 * An AppEvent with no data that signals a press of Party Up's show-me-how.
 */
package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

class PartyUpShowMeHowPressed : AppEvent()
