/*
 * Event pairing a Device with a mutable alarm notification flag.
 */
package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.alarm.AlarmNotificationFlags
import com.garnelix.ue.howhigh.events.AppEvent

class AlarmAppEvent(
    var device: Device,
    var flag: AlarmNotificationFlags
): AppEvent()
