/*
 * Notification carrying only a MAC value, built directly rather than from a payload.
 */
package com.garnelix.ue.centurion.cpp.notificate.notification

import com.garnelix.ue.centurion.notificate.INotification
import com.garnelix.ue.centurion.utils.MAC

class AudioActiveDeviceChangeNotification(val mac: MAC) : INotification
