/*
 * An AppEvent with no data that asks for the location permission dialog's removal.
 */
package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

class RemoveLocationPermissionDialogEvent : AppEvent()
