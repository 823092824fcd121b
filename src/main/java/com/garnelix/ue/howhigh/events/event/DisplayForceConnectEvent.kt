/*
 * No-payload event requesting that the force-connect screen be shown.
 */
package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

class DisplayForceConnectEvent: AppEvent()
