/*
 * No-payload event requesting that the location permission dialog be shown.
 */
package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

class DisplayLocationPermissionDialogEvent: AppEvent()
