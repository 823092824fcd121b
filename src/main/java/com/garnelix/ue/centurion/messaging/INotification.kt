package com.garnelix.ue.centurion.messaging

/**
 * Use this interface to mark your parcel which will need to pass into notification from device.
 */
interface INotification
