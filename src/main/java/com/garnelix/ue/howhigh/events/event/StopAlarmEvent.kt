/*
 * Event payload identifying, by deviceMac string, the device whose alarm is stopped.
 */
package com.garnelix.ue.howhigh.events.event

class StopAlarmEvent (val deviceMac: String)
