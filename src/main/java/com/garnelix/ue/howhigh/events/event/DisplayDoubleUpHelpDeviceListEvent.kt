/*
 * No-payload event requesting the DoubleUp help device list be shown.
 */
package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

class DisplayDoubleUpHelpDeviceListEvent: AppEvent()
