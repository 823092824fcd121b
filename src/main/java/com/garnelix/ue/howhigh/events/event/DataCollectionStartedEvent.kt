/*
 * No-payload event reporting that data collection has started.
 */
package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

class DataCollectionStartedEvent: AppEvent()
