/*
 * An AppEvent with no data that marks the end of the email collection flow.
 */
package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

class EmailCollectionFlowFinishedEvent : AppEvent()
