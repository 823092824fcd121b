/*
 * An AppEvent with no data that signals the email collection screen was shown.
 */
package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

class EmailCollectionScreenShownEvent : AppEvent()
