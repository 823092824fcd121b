/*
 * Event payload identifying, by deviceMac string, the device whose snoozing is cancelled.
 */
package com.garnelix.ue.howhigh.events.event

class CancelAlarmSnoozingEvent (val deviceMac: String)
