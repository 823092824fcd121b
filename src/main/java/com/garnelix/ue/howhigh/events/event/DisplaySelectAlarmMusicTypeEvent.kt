/*
 * No-payload event requesting that the alarm music type selector be shown.
 */
package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

class DisplaySelectAlarmMusicTypeEvent: AppEvent()
