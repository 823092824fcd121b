/*
 * Event payload identifying, by deviceMac string, the device whose alarm is snoozed.
 */
package com.garnelix.ue.howhigh.events.event

class SnoozeAlarmEvent (val deviceMac: String)
