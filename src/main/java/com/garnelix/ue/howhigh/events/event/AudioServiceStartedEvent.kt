/*
 * No-payload event reporting that the audio service started.
 */
package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

class AudioServiceStartedEvent: AppEvent()
