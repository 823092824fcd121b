package com.garnelix.ue.centurion.cpp.notificate.notification

import com.garnelix.ue.centurion.notificate.INotification

/**
 * A notification that carries the new value of one device property, so that it can be cached.
 */
abstract class PropertyChangedEvent<V>(val value: V) : INotification
