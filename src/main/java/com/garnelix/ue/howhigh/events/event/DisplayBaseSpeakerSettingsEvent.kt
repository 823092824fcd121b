/*
 * No-payload event requesting that base speaker settings be shown.
 */
package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

class DisplayBaseSpeakerSettingsEvent: AppEvent()
